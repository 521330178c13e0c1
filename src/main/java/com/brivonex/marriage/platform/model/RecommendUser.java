/*
 * Holds k and a list v of "|"-separated strings, both filled by @Key. getUsers turns v into User
 * objects on first call through stringToUsers. That method splits each entry and unescapes the
 * name with decodeUnicode. The resulting list is cached in users, which parsing never sets.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class RecommendUser {
    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }
	@Key
    private int k;

    public List<String> getV() {
        return v;
    }

    public void setV(List<String> v) {
        this.v = v;
    }
	@Key
    private List<String> v;

    /**
     * Converts on the first call and reuses the result afterwards, so a later setV does not change
     * what this returns. When v is null the result is null and nothing is cached, so each later
     * call tries again.
     */
    public List<User> getUsers() {
        if (this.users==null){
            users=stringToUsers();
        }
        return users;
    }

    private List<User> users;

    // Each entry is a "|"-separated record: id at 0, image at 2, age at 3, escaped name at 6, height at 7
    private List<User> stringToUsers(){
        // Stays null when v is null, so getUsers returns null rather than an empty list.
        List<User> user=null;
        if (v==null)
          return user;
        user=new ArrayList<>();
        for (String vs:v){
            // split takes a regex, so the pipe is escaped. Trailing empty fields are kept, and
            // any record with fewer than eight fields throws ArrayIndexOutOfBoundsException.
            String[] vsArray=vs.split("\\|", -1);
            User vu=new User();
            vu.setId(vsArray[0]);
            // Only the name goes through decodeUnicode. The id, image, age and height are stored
            // exactly as split.
            vu.setUser_name(decodeUnicode(vsArray[6]));
            vu.setImg(vsArray[2]);
            vu.setAge(vsArray[3]);
            vu.setHeight(vsArray[7]);;
            user.add(vu);
        }
        return user;
    }

    public  String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // A single non-hex character among the four stops decoding of the
                                // whole string.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    // Four hex digits reach at most 0xFFFF, so the cast to char loses nothing.
                    outBuffer.append((char) value);
                } else {
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }
}
