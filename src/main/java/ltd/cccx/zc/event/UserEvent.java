/*
 * Holds one event as an integer code, normally one of the constants below, plus an optional string
 * value and an optional map payload. The constructor sets only the code and the value, and
 * toString prints all three fields.
 */
package ltd.cccx.zc.event;

import java.util.HashMap;

public class UserEvent {
    public static final int CONNECTED=1;
    public static final int DISCONNECTED=2;
    public static final int NEED_REG=3;
    public static final int NEED_CONN=4;
    public static final int LOGOUT=5;
    public static final int JXYSQD=6;
    public static final int SCANRESULT=11;

    public static final int REG_YS_SUC=9;
    public static final int REG_YS_FAL=10;
    public static final int NET_START=12;



    public static final int B1=177;
    public static final int B2=178;
    public static final int B3=179;
    public static final int B5=181;
    public static final int BD=189;


    public int msg;

    public String value;

    /**
     * The constructor never sets this, so it stays null until a caller assigns a map.
     */
    public HashMap<String, Object> data=null;




    public UserEvent(int msg, String value) {
        this.msg = msg;
        this.value = value;
    }



    @Override
    public String toString() {
        return "UserEvent{" +
                "data=" + data +
                ", msg=" + msg +
                ", value='" + value + '\'' +
                '}';
    }
}
