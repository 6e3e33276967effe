package converter.gson;

import e.a.b.e_2;
import e.a.b.k_2;
import e.a.b.t;
import e.a.b.y.a_2;
import e.a.b.y.b_2;

import j.g0;

import l.f_2;

/**
 * Reads one JSON value per response body and rejects trailing content.
 */
final class GsonResponseBodyConverter<T> implements f_2<g0, T> {
    private final e_2 gson;
    private final t<T> adapter;

    GsonResponseBodyConverter(e_2 gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(g0 value) {
        a_2 jsonReader = gson.a(value.a());
        try {
            T result = adapter.a(jsonReader);
            // Trailing data after the value is an error rather than silently ignored.
            if (jsonReader.v() != b_2.END_DOCUMENT) {
                throw new k_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is always closed, even when parsing throws.
            value.close();
        }
    }
}
