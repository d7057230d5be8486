package analytics

/** Which phone-link options the dashboard offers: WhatsApp sign-in and/or an SMS code. */
enum class OtpMode {
    WHATSAPP_OTP,
    WHATSAPP_NO_OTP,
    NO_WHATSAPP_OTP,
    NO_WHATSAPP_NO_OTP
}
