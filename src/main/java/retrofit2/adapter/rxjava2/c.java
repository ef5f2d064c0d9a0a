package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.j_2;
import io.reactivex.m;

import retrofit2.q;

final class c<T> extends j_2<q<T>> {
    private final retrofit2.b_2<T> a;

    c(retrofit2.b_2<T> call) {
        this.a = call;
    }

    @Override
    protected void b(m<? super q<T>> observer) {
        retrofit2.b_2<T> call = a.d();
        a_2 disposable = new a_2(call);
        // Disposal may already have happened inside observer.a, so the call is skipped in that
        // case.
        observer.a(disposable);
        if (disposable.a()) {
            return;
        }

        boolean terminated = false;
        try {
            q<T> response = call.a();
            if (!disposable.a()) {
                observer.a_(response);
            }
            if (!disposable.a()) {
                // Marked before t_ so a throw from t_ goes to io.reactivex.g.a_2.a instead of a
                // second terminal event through observer.a.
                terminated = true;
                observer.t_();
            }
        } catch (Throwable t) {
            io.reactivex.exceptions.a_2.b(t);
            if (terminated) {
                io.reactivex.g.a_2.a(t);
            } else if (!disposable.a()) {
                try {
                    observer.a(t);
                } catch (Throwable inner) {
                    io.reactivex.exceptions.a_2.b(inner);
                    io.reactivex.g.a_2.a(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class a_2 implements io.reactivex.b.b_2 {
        private final retrofit2.b_2<?> a;
        private volatile boolean b;

        a_2(retrofit2.b_2<?> call) {
            this.a = call;
        }

        @Override
        public void dispose() {
            b = true;
            a.b();
        }

        public boolean a() {
            return b;
        }
    }
}
