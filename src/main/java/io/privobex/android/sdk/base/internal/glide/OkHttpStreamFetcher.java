/*
 * Loads an image stream for Glide over OkHttp. loadData builds a request from the model's URL,
 * keeps the callback and starts the call through the Firebase Performance wrapper. The outcome
 * comes back through onResponse or onFailure, which pass a stream or an error to Glide. cleanup
 * releases the stream and body the response left in the shared fields, and cancel stops the call
 * that is in flight.
 */
package io.privobex.android.sdk.base.internal.glide;

import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
  private static final String TAG = "OkHttpFetcher";
  private final Call.Factory client;
  private final HttpUrl url;
  InputStream inputStream;
  ResponseBody responseBody;
  /**
   * Volatile because cancel can be called from a thread other than the one running loadData.
   */
  private volatile Call call;
  private DataCallback<? super InputStream> callback;

  public OkHttpStreamFetcher(Call.Factory client, UrlModel source) {
    this.client = client;
    this.url = source.getHttpUrl();
  }

  @Override public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(url);

    Request request = requestBuilder.build();
    this.callback = callback;
    call = client.newCall(request);
    // On every API level except O the call is enqueued and the result comes back on OkHttp's
    // thread. On O it runs synchronously on the calling thread but is sent through the same two
    // callback methods.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
      FirebasePerfOkHttpClient.enqueue(call, this);
    } else {
      try {
        // Any IOException thrown by onResponse is also caught below and reported as a load
        // failure.
        Response response = FirebasePerfOkHttpClient.execute(call);
        onResponse(call, response);
      } catch (IOException e) {
        onFailure(call, e);
      } catch (ClassCastException e) {
        // A ClassCastException from the synchronous call is wrapped in an IOException, so Glide
        // still receives a load failure instead of a crash.
        onFailure(call, new IOException("Workaround for framework bug on O", e));
      }
    }
  }

  @Override
  public void cleanup() {
    // Closes the stream first and ignores any error from doing so, so the response body is still
    // closed afterwards.
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (IOException e) {
      //Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void cancel() {
    // Reads the volatile field into a local once, so the null check and the cancel call use the
    // same Call.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override public void onFailure(Call call, IOException e) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "OkHttp failed to obtain result", e);
    }
    callback.onLoadFailed(e);
  }

  @Override public void onResponse(Call call, Response response) throws IOException {
    // The body is stored even when the status is an error, so cleanup can close it in both cases.
    responseBody = response.body();
    if (response.isSuccessful()) {
      // OkHttp reports -1 when the length is unknown; the value is passed on to Glide's
      // length-checking stream wrapper as-is.
      long contentLength = responseBody.contentLength();
      inputStream =
          ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(inputStream);
    } else {
      // A non-2xx status becomes an HttpException carrying the HTTP message and status code, for
      // example 404.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
