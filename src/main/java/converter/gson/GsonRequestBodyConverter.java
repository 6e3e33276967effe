package converter.gson;

import e.a.b.e_2;
import e.a.b.t;
import e.a.b.y.c_2;

import j.e0;
import j.y;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import l.f_2;

/**
 * Serializes a value to a JSON request body held fully in memory before sending.
 */
final class GsonRequestBodyConverter<T> implements f_2<T, e0> {
    private static final y MEDIA_TYPE = y.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final e_2 gson;
    private final t<T> adapter;

    GsonRequestBodyConverter(e_2 gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public e0 a(T value) throws IOException {
        k.e_2 buffer = new k.e_2();
        // The writer is fixed to UTF-8 to match the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.m(), UTF_8);
        c_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Closing flushes the buffered writer; without it the body could be truncated.
        jsonWriter.close();
        return e0.a(MEDIA_TYPE, buffer.o());
    }
}
