package converter.gson;

import e.a.b.e_2;
import e.a.b.t;

import j.e0;
import j.g0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.f_2;
import l.s;

/**
 * Retrofit-style converter factory backed by one shared e_2 instance; both request and response
 * converters reuse it.
 */
public final class GsonConverterFactory extends f_2.a_2 {
    /**
     * Create an instance using a default {@link e_2} instance for conversion.
     */
    public static GsonConverterFactory create() {
        return create(new e_2());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(e_2 gson) {
        // Fails fast so a null gson is caught here rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final e_2 gson;

    private GsonConverterFactory(e_2 gson) {
        this.gson = gson;
    }

    @Override
    public f_2<g0, ?> a(Type type,
                                                      Annotation[] annotations, s retrofit) {
        // Adapter is resolved from the full generic type, so parameterized types such as lists
        // keep their element type.
        t<?> adapter = gson.a(e.a.b.x.a_2.a(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public f_2<?, e0> a(Type type,
                                                         Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
        // Same adapter lookup as for responses, so a type is written and read with one adapter.
        t<?> adapter = gson.a(e.a.b.x.a_2.a(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
