// Stand-in for Answers (Fabric, not served): a SignUpEvent; `a(method)` is its obfuscated putMethod.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
  public SignUpEvent a(String method) { attributes.put("method", method); return this; }

  public SignUpEvent putSuccess(boolean success) { attributes.put("success", success); return this; }
}
