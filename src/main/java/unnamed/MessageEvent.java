/*
 * Protobuf enum of message events. Each constant reports its fixed wire number, 0, 1 or 2, through
 * getNumber.
 */
package unnamed;

public enum MessageEvent implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int code;

    private MessageEvent(final int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return this.code;
    }
}
