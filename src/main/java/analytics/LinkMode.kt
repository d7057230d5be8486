package analytics

/** Which ways to link a phone number the social link screen offers: WhatsApp, OTP, both or neither. */
enum class LinkMode {
    WHATSAPP_OTP,
    WHATSAPP_NO_OTP,
    NO_WHATSAPP_OTP,
    NO_WHATSAPP_NO_OTP
}
