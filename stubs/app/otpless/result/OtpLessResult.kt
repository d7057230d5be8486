// Stand-in for the WhatsApp sign-in service (OTPless; not served): the result of a login, whose
// token the app's backend verifies.
package app.otpless.result

class OtpLessResult(val token: String?)
