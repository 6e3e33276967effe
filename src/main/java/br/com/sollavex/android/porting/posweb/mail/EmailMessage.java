package br.com.sollavex.android.porting.posweb.mail;

/**
 * An email the engine asks the host's mail app to compose.
 */
public class EmailMessage {
    /**
     * All four fields are set once by the constructor and only read afterwards. Null values are
     * stored as given.
     */
    private final String subject;
    private final String recipient;
    private final String body;
    private final boolean chooser;

    /** chooser: let the user pick the mail app. */
    public EmailMessage(String subject, String recipient, String body, boolean chooser) {
        this.subject = subject;
        this.recipient = recipient;
        this.body = body;
        this.chooser = chooser;
    }

    public String getSubject() {
        return subject;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getBody() {
        return body;
    }

    public boolean isChooser() {
        return chooser;
    }
}
