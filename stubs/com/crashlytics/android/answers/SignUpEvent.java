// Stand-in for Answers (Fabric, not served): a SignUpEvent; `putMethod` names the sign-in method.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
  public SignUpEvent putMethod(String method) { attributes.put("method", method); return this; }

  public SignUpEvent putSuccess(boolean success) { attributes.put("success", success); return this; }
}
