// Stand-in for Answers (Fabric, not served): a LoginEvent; `a(method)` is its obfuscated putMethod.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
  public LoginEvent a(String method) { attributes.put("method", method); return this; }

  public LoginEvent putSuccess(boolean success) { attributes.put("success", success); return this; }
}
