package com.caldavel.shop.network;

import android.util.Log;

import com.caldavel.shop.bean.databean.ResaultBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Invocation;

/**
 * Logs every call and maps the {"code","msg","data"} reply of methods declared as
 * Observable<ResaultBean<T>> (other methods and non-2xx replies pass through untouched):
 * - code 1 and the body parses as ResaultBean<T>: passed on, so onNext gets data;
 * - code 1 but data does not fit T (e.g. an object for ResaultBean<String>): ApiException(raw body);
 * - code != 1: ApiException(raw body) if data is non-empty, else ApiException(ErrorInfo.getMessage(code))
 *   (null, "", [] and {} count as empty; ErrorInfo is always asked, so code 6 logs out);
 * - a body that is not a JSON object with a "code" (Alipay order string, WeChat JSON): ApiException(raw body).
 * ApiException is thrown from intercept(); with RxJavaCallAdapterFactory.create() it reaches onError.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";
    private static final Gson GSON = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "--> " + request.method() + " " + request.url() + formFields(request.body()));
        Response response = chain.proceed(request);
        Type type = envelopeType(request);
        ResponseBody body = response.body();
        if (type == null || !response.isSuccessful() || body == null) {
            Log.d(TAG, "<-- " + response.code() + " " + request.url());
            return response;
        }
        MediaType contentType = body.contentType();
        String raw = body.string();
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " " + raw);
        String error = errorMessage(raw, type);
        if (error != null) {
            throw new ApiException(error);
        }
        return response.newBuilder().body(ResponseBody.create(contentType, raw)).build();
    }

    /**
     * The declared ResaultBean<T> of the Retrofit method, or null for any other return type.
     */
    private static Type envelopeType(Request request) {
        Invocation invocation = request.tag(Invocation.class);
        if (invocation == null) return null;
        Type returnType = invocation.method().getGenericReturnType();
        if (!(returnType instanceof ParameterizedType)) return null;
        Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResaultBean.class) {
            return type;
        }
        return null;
    }

    /**
     * Null when the reply goes on to onNext, otherwise the ApiException message.
     */
    private static String errorMessage(String raw, Type type) {
        JsonObject envelope;
        int code;
        try {
            JsonElement element = new JsonParser().parse(raw);
            if (!element.isJsonObject() || !element.getAsJsonObject().has("code")) return raw;
            envelope = element.getAsJsonObject();
            code = envelope.get("code").getAsInt();
        } catch (RuntimeException e) {
            return raw;
        }
        if (code == ErrorInfo.ERROR_CODE_SUCCESS) {
            try {
                GSON.fromJson(raw, type);
                return null;
            } catch (JsonParseException e) {
                return raw;
            }
        }
        String text = ErrorInfo.getMessage(code);
        return isEmpty(envelope.get("data")) ? text : raw;
    }

    private static boolean isEmpty(JsonElement data) {
        if (data == null || data.isJsonNull()) return true;
        if (data.isJsonArray()) return data.getAsJsonArray().size() == 0;
        if (data.isJsonObject()) return data.getAsJsonObject().size() == 0;
        return data.getAsJsonPrimitive().isString() && data.getAsString().isEmpty();
    }

    private static String formFields(RequestBody body) {
        if (!(body instanceof FormBody)) return "";
        FormBody form = (FormBody) body;
        StringBuilder fields = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            fields.append(i == 0 ? " " : "&").append(form.name(i)).append('=').append(form.value(i));
        }
        return fields.toString();
    }
}
