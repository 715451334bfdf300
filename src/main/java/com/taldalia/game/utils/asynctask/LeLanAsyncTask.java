package com.taldalia.game.utils.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LeLanAsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static <Params, Progress, Result> Builder<Params, Progress, Result> newBuilder() {
        return new Builder<>();
    }

    public static class Builder<Params, Progress, Result> {
        private IDoInBackground<Params, Progress, Result> doInBackground;
        private IPostExecute<Result> postExecute;

        @SuppressWarnings("unchecked")
        public <P, Pr, R> Builder<P, Pr, R> setDoInBackground(IDoInBackground<P, Pr, R> doInBackground) {
            Builder<P, Pr, R> builder = (Builder<P, Pr, R>) this;
            builder.doInBackground = doInBackground;
            return builder;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            this.postExecute = postExecute;
            return this;
        }

        @SafeVarargs
        public final void start(final Params... params) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Result result = doInBackground == null ? null : doInBackground.doInBackground(new IPublishProgress<Progress>() {
                        @Override
                        public void showProgress(Progress... values) {
                        }
                    }, params);
                    if (postExecute != null) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                postExecute.onPostExecute(result);
                            }
                        });
                    }
                }
            });
        }
    }
}
