// Stand-in for Answers (Fabric, not served): a LoginEvent; `putMethod` names the sign-in method.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
  public LoginEvent putMethod(String method) { attributes.put("method", method); return this; }

  public LoginEvent putSuccess(boolean success) { attributes.put("success", success); return this; }
}
