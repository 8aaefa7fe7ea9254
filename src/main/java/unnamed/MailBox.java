/*
 * The letter being replied to (MessageSendScreen's reply mode sends to its sender).
 */
package unnamed;

final class MailBox {
	static MailBox current;
	String senderId;
}
