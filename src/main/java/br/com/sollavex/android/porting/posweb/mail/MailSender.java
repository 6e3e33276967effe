package br.com.sollavex.android.porting.posweb.mail;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends a PrinterContent as an HTML email over SMTP. It is its own Authenticator and supplies user
 * and password to the session.
 */
public class MailSender extends Authenticator {
    private static final String TAG = "MailSender";
    private String user;
    private String password;
    private PrinterContent body;
    private String[] recipients;
    private String host;
    private String port;
    private String socketPort;
    private String from;
    private String subject;
    private boolean auth;
    private boolean startTls;
    private boolean debug;

    public MailSender() {
        // SSL port used by the socket factory until a port is given.
        this.socketPort = "465";
        this.user = "";
        this.password = "";
        this.from = "";
        this.subject = "";
        this.debug = false;
        this.auth = true;
        new MimeMultipart();
        // Maps these MIME types to JavaMail content handlers so the html and multipart contents
        // below can be written. The default command map is process-wide, so every construction
        // re-registers them.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);
    }

    public MailSender(String host, String port, String user, String password, boolean startTls) {
        this();
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.socketPort = port;
        this.startTls = startTls;
    }

    /**
     * A message from the engine, sent through the SMTP server, with the account and to the
     * recipients that the settings name: smtp_host, smtp_port, smtp_user, smtp_password,
     * smtp_starttls and mail_recipients (comma separated).
     */
    public MailSender(SharedPreferences settings, String from, String fromName, String subject, String body, boolean bodyIsHtml) {
        this(settings.getString("smtp_host", ""), settings.getString("smtp_port", ""),
                settings.getString("smtp_user", ""), settings.getString("smtp_password", ""),
                settings.getBoolean("smtp_starttls", false));
        String recipients = settings.getString("mail_recipients", "");
        this.recipients = recipients.isEmpty() ? new String[0] : recipients.split(",");
        this.from = from;
        this.subject = subject;
    }

    private Properties buildProperties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        if (debug) {
            props.put("mail.debug", "true");
        }
        if (auth) {
            props.put("mail.smtp.auth", "true");
        }
        props.put("mail.smtp.port", port);
        // With auth on, the session calls getPasswordAuthentication to log in.
        if (startTls) {
            // A plain connection that must turn to TLS before anything else is sent.
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.starttls.required", "true");
        } else {
            // An SSL socket on socketPort, with no fallback to a plain socket.
            props.put("mail.smtp.socketFactory.port", socketPort);
            props.put("mail.smtp.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
        }
        return props;
    }

    /** The receipt, sent as the message's HTML. */
    public void setPrinterContent(PrinterContent body) {
        this.body = body;
    }

    /** The engine's own text: the receipt is the message, so it is not sent. */
    public void setBody(String body) {
    }

    /** The sender is named by its address alone. */
    public void setFromName(String fromName) {
    }

    /** The receipt is always HTML. */
    public void setBodyIsHtml(boolean bodyIsHtml) {
    }

    /** Attachments are not sent: the receipt's images are part of the message. */
    public void setAttachments(String[] attachments) {
    }

    /** The subject is the message's title. */
    public void setTitle(String title) {
    }

    /** The printed receipt is sent as the message itself. */
    public void setPrinterAttachment(String path) {
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStartTls(boolean startTls) {
        this.startTls = startTls;
    }

    public void setRecipients(String[] recipients) {
        this.recipients = recipients;
    }

    /**
     * Sends the message with the body as html and its images.
     *
     * @return whether the message was sent
     */
    public boolean send() throws MessagingException {
        Properties props = buildProperties();

        // Nothing is sent unless user, password, from and subject are non-empty and there is at
        // least one recipient. setRecipients must have been called first.
        if (!user.equals("") && !password.equals("")
                && recipients.length > 0 && !from.equals("") &&
                !subject.equals("")) {

            Session session = Session.getInstance(props, this);

            MimeMessage msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(from));

            InternetAddress[] addressTo = new InternetAddress[recipients.length];

            for (int i = 0; i < recipients.length; i++) {
                // An invalid address throws out of send here, because this is before the try
                // block.
                addressTo[i] = new InternetAddress(recipients[i]);
            }
            msg.setRecipients(Message.RecipientType.TO, addressTo);

            msg.setSubject(subject);
            msg.setSentDate(new Date());

            // create a multi part
            MimeMultipart multipart = new MimeMultipart("related");

            // first part: set the html as body part
            MimeBodyPart htmlPart = new MimeBodyPart();
            try {
                if (this.body != null) {
                    // toHtml must run before getImageCount and getImage, because the images are
                    // produced while building the HTML.
                    final String HTML = this.body.toHtml();
                    if (HTML == null) {
                        return false;
                    }
                    htmlPart.setContent(HTML, "text/html; charset=utf-8");
                    htmlPart.setHeader("Content-Type", "text/html; charset=utf-8");
                    htmlPart.setHeader("Content-Transfer-Encoding", "quoted-printable");

                    multipart.addBodyPart(htmlPart);

                    // set images as body parts of the html:
                    for (int i = 0; i < this.body.getImageCount(); i++) {
                        MimeBodyPart imgPart = new MimeBodyPart();
                        imgPart.setHeader("Content-Type", "image/png");
                        imgPart.setHeader("Content-Transfer-Encoding", "base64");
                        // Matches the cid:imageN written by toHtml, in the same order.
                        imgPart.setHeader("Content-ID", "<image" + i + ">");
                        imgPart.setDataHandler(new DataHandler(new ByteArrayDataSource(this.body.getImage(i), "image/png")));
                        multipart.addBodyPart(imgPart);
                    }
                    msg.setContent(multipart);
                    // clear runs before Transport.send, so if sending fails the same body cannot
                    // be sent again.
                    this.body.clear();
                }
                // Any failure here, including transport errors, is logged and returned as false
                // instead of thrown.
                Transport.send(msg);
                return true;
            }
            catch (Exception ex){
                Log.e(TAG, Log.getStackTraceString(ex));
                return false;
            }
        }
        return false;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
        this.socketPort = port;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the current user and password whenever the session asks to authenticate.
     */
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

}
