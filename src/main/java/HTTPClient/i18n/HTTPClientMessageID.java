package HTTPClient.i18n;

/**
 * HTTPClient message keys "J2EE HTTPC-nnnnn", used by their literal values; HTTPClientMessageBundle
 * holds their texts.
 */
public interface HTTPClientMessageID
{
}
