package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.j_2;
import io.reactivex.m;

import retrofit2.q;

final class b_2<T> extends j_2<q<T>> {
    private final retrofit2.b_2<T> a;

    b_2(retrofit2.b_2<T> call) {
        this.a = call;
    }

    @Override
    protected void b(m<? super q<T>> observer) {
        retrofit2.b_2<T> call = a.d();
        a_2<T> callback = new a_2<>(call, observer);
        // The disposable is handed over before the call starts; if the observer disposes during
        // that handoff, call.a is never reached.
        observer.a(callback);
        if (callback.a()) {
            return;
        }

        call.a(callback);
    }

    private static final class a_2<T> implements io.reactivex.b.b_2, retrofit2.d<T> {
        private final retrofit2.b_2<?> b;
        private final m<? super q<T>> c;
        private volatile boolean d;
        boolean a = false;

        a_2(retrofit2.b_2<?> call, m<? super q<T>> observer) {
            this.b = call;
            this.c = observer;
        }

        @Override
        public void a(retrofit2.b_2<T> call, q<T> response) {
            if (d) return;

            try {
                c.a_(response);

                if (!d) {
                    // Set before t_, so a throw from t_ is not reported a second time through c.a
                    // after completion.
                    a = true;
                    c.t_();
                }
            } catch (Throwable t) {
                io.reactivex.exceptions.a_2.b(t);
                if (a) {
                    io.reactivex.g.a_2.a(t);
                } else if (!d) {
                    try {
                        c.a(t);
                    } catch (Throwable inner) {
                        io.reactivex.exceptions.a_2.b(inner);
                        io.reactivex.g.a_2.a(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void a(retrofit2.b_2<T> call, Throwable t) {
            // Errors are not delivered when call.c() is true.
            if (call.c()) return;

            try {
                c.a(t);
            } catch (Throwable inner) {
                io.reactivex.exceptions.a_2.b(inner);
                io.reactivex.g.a_2.a(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            // The flag is set before b.b() so callbacks that run during disposal already see it;
            // volatile because it is read from the callback thread.
            d = true;
            b.b();
        }

        public boolean a() {
            return d;
        }
    }
}
