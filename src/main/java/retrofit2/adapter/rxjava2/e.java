package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.j_2;
import io.reactivex.m;

import retrofit2.q;

final class e<T> extends j_2<d<T>> {
  private final j_2<q<T>> a;

  e(j_2<q<T>> upstream) {
    this.a = upstream;
  }

  @Override protected void b(final m<? super d<T>> observer) {
    a.a(new a_2<T>(observer));
  }

  private static class a_2<R> implements m<q<R>> {
    private final m<? super d<R>> a;

    a_2(m<? super d<R>> downstream) {
      this.a = downstream;
    }

    @Override public void a(io.reactivex.b.b_2 disposable) {
      a.a(disposable);
    }

    @Override public void a_(q<R> response) {
      a.a_(d.a(response));
    }

    /**
     * Errors become items: the throwable is wrapped by d.a and emitted, then t_ follows.
     */
    @Override public void a(Throwable throwable) {
      try {
        a.a_(d.a(throwable));
      } catch (Throwable t) {
        try {
          a.a(t);
        } catch (Throwable inner) {
          io.reactivex.exceptions.a_2.b(inner);
          io.reactivex.g.a_2.a(new CompositeException(t, inner));
        }
        return;
      }
      a.t_();
    }

    @Override public void t_() {
      a.t_();
    }
  }
}
