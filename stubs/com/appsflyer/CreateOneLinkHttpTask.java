// Stand-in for the attribution SDK's link task (the served SDK can't run on the JVM): only the callback that
// LinkGenerator.generateLink answers.
package com.appsflyer;

public final class CreateOneLinkHttpTask {
    private CreateOneLinkHttpTask() {}

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
