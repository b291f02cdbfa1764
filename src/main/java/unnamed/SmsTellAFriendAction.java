package unnamed;

import javax.microedition.lcdui.Command;

public final class SmsTellAFriendAction extends SmsSender {
    private String name;
    private String message;
    private CardCollection squad;
    private PhoneNumberForm phoneForm;

    public SmsTellAFriendAction(CommandRouter router, Command successCommand, String actionName, String smsMessage, CardCollection squad, PhoneNumberForm phoneForm) {
        super(router, successCommand, "SendTellAFriendSms");
        this.name = actionName;
        this.message = smsMessage;
        this.squad = squad;
        this.phoneForm = phoneForm;
    }

    /**
     * Returns the phone number currently typed in the form.
     */
    public final String logger() {
        return phoneForm.getNumber();
    }

    public final String logStart() {
        String number = phoneForm.getNumber();
        String tag = squad.user.name;
        // With tag "ab", name "X", message "m" and number "123", this gives "ab X
        // mtag=ab&num=123".
        return new StringBuffer().append(tag).append(" ").append(name).append(" ").append(message).append("tag=").append(LoginRequestAction.urlEncode(tag)).append("&num=").append(LoginRequestAction.urlEncode(number)).toString();
    }

    public final void sendSms(Object data) {
        super.sendSms(data);
        // The number is cleared only after sending returns.
        phoneForm.clearNumber();
    }
}
