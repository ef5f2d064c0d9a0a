package retrofit2.a.a;

import com.google.gson.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.ad;

import retrofit2.f;
import retrofit2.r;

public final class a_2 extends f.a_2 {
    /**
     * Null is rejected with a NullPointerException; the constructor is private, so this factory is
     * the only way to build one.
     */
    public static a_2 a(com.google.gson.f gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    private final com.google.gson.f a;

    private a_2(com.google.gson.f gson) {
        this.a = gson;
    }

    @Override
    public f<ad, ?> a(Type type,
                      Annotation[] annotations, r retrofit) {
        // Annotations and retrofit are ignored; only the type selects the adapter.
        s<?> adapter = a.a(com.google.gson.c.a_2.get(type));
        return new c<>(a, adapter);
    }

    @Override
    public f<?, ab> a(Type type,
                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, r retrofit) {
        s<?> adapter = a.a(com.google.gson.c.a_2.get(type));
        return new b_2<>(a, adapter);
    }
}
