/*
 * Sends a tell-a-friend SMS to the number typed into the phone form. The text joins the user's
 * name, the link text and a refer URL that carries the name and number as query values. After the
 * base sendSms runs, the number is cleared so the form opens empty next time.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SmsTellAFriendAction extends SmsSender {
    private String linkText;
    private String referUrl;
    private CardCollection squad;
    private PhoneNumberForm phoneForm;

    public SmsTellAFriendAction(CommandRouter router, Command successCommand, String linkText, String referUrl, CardCollection squad, PhoneNumberForm phoneForm) {
        super(router, successCommand, "SendTellAFriendSms");
        this.linkText = linkText;
        this.referUrl = referUrl;
        this.squad = squad;
        this.phoneForm = phoneForm;
    }

    public final String getAddress() {
        return phoneForm.getNumber();
    }

    public final String getMessageText() {
        String number = phoneForm.getNumber();
        // Only the name and the number are URL-encoded; linkText and referUrl are inserted
        // unchanged.
        String tag = squad.user.name;
        // With tag "ab", link text "X", refer URL "m" and number "123", this gives "ab X
        // mtag=ab&num=123".
        return new StringBuffer().append(tag).append(" ").append(linkText).append(" ").append(referUrl).append("tag=").append(LoginRequestAction.urlEncode(tag)).append("&num=").append(LoginRequestAction.urlEncode(number)).toString();
    }

    public final void sendSms(Object data) {
        super.sendSms(data);
        phoneForm.clearNumber();
    }
}
