/*
 * Checked exception carrying a message and a cause, with a SAMLP status that can be attached after
 * construction through setStatus.
 */
package oracle.security.wss.samlp.request;

import oracle.security.xmlsec.samlp.Status;

/**
 * A SAMLP request that could not be made or answered; when the authority answered without an
 * assertion, the status of its response is kept.
 */
public class SAMLPRequestException extends Exception
{
    /**
     * Null unless setStatus is called; the constructor never sets it.
     */
    private Status m_status;

    public SAMLPRequestException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public void setStatus(Status status)
    {
        m_status = status;
    }

    public Status getStatus()
    {
        return m_status;
    }
}
