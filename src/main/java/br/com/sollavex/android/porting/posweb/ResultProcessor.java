/*
 * Sends an email message and returns an int result code.
 */
package br.com.sollavex.android.porting.posweb;

import br.com.sollavex.android.porting.posweb.mail.EmailMessage;

public interface ResultProcessor {

	int sendEmail(EmailMessage message);
}
