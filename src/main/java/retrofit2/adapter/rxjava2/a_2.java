package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.j_2;
import io.reactivex.m;

import retrofit2.q;

/**
 * Passes on q.d() when q.c() is true; otherwise emits an HttpException and ignores upstream's
 * later terminal calls.
 */
final class a_2<T> extends j_2<T> {
    private final j_2<q<T>> a;

    a_2(j_2<q<T>> upstream) {
        this.a = upstream;
    }

    @Override
    protected void b(final m<? super T> observer) {
        a.a(new a_3<T>(observer));
    }

    private static class a_3<R> implements m<q<R>> {
        private final m<? super R> a;
        private boolean b;

        a_3(m<? super R> downstream) {
            this.a = downstream;
        }

        @Override
        public void a(io.reactivex.b.b_2 disposable) {
            a.a(disposable);
        }

        @Override
        public void a_(q<R> response) {
            if (response.c()) {
                a.a_(response.d());
            } else {
                // Set before forwarding, so upstream's following t_ or a(Throwable) is dropped and
                // the downstream sees one terminal event.
                b = true;
                Throwable t = new HttpException(response);
                try {
                    a.a(t);
                } catch (Throwable inner) {
                    // A throw from the downstream's error handler is combined with t and handed to
                    // io.reactivex.g.a_2.a, not rethrown.
                    io.reactivex.exceptions.a_2.b(inner);
                    io.reactivex.g.a_2.a(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void t_() {
            if (!b) {
                a.t_();
            }
        }

        @Override
        public void a(Throwable throwable) {
            if (!b) {
                a.a(throwable);
            } else {
                // This should never happen! a_ handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                io.reactivex.g.a_2.a(broken);
            }
        }
    }
}
