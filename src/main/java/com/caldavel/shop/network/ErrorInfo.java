/*
 * Turns numeric server result codes into user-facing text drawn from the app's string resources,
 * using the application-wide context from GlobalContext so callers need no Context of their own.
 * getMessage(int) is the core: a switch that returns a freshly resolved resource string, one of
 * the cached TEXT_ constants, or "code:N" for any code it does not match. Code 6 has a side
 * effect: when a user is logged in, it posts a "logout" event on RxBus. getMessage(Context,
 * String) accepts an error message that is either a bare integer or a JSON object with a "code"
 * field and sends it to the int version. The TEXT_ constants are built when the class first loads,
 * so GlobalContext must already hold a context by then.
 */
package com.caldavel.shop.network;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.utils.UserDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码描述
 */

public class ErrorInfo {
    /**
     * 错误码
     */
    public final static int ERROR_CODE_FAILD = 0;
    /**
     * Like 101, 103, 104 and 127, this code has no case in getMessage(int), so asking for its text
     * falls through to the generic form, for example "code:1".
     */
    public final static int ERROR_CODE_SUCCESS = 1;
    public final static int ERROR_CODE_2 = 2;
    public final static int ERROR_CODE_3 = 3;
    public final static int ERROR_CODE_4 = 4;
    public final static int ERROR_CODE_5 = 5;
    public final static int ERROR_CODE_6 = 6;
    public final static int ERROR_CODE_7 = 7;
    public final static int ERROR_CODE_8 = 8;
    public final static int ERROR_CODE_101 = 101;
    public final static int ERROR_CODE_103 = 103;
    public final static int ERROR_CODE_104 = 104;
    public final static int ERROR_CODE_105 = 105;
    public final static int ERROR_CODE_106 = 106;
    public final static int ERROR_CODE_107 = 107;
    public final static int ERROR_CODE_108 = 108;
    public final static int ERROR_CODE_113 = 113;
    public final static int ERROR_CODE_114 = 114;
    public final static int ERROR_CODE_115 = 115;
    public final static int ERROR_CODE_116 = 116;
    public final static int ERROR_CODE_117 = 117;
    public final static int ERROR_CODE_118 = 118;
    public final static int ERROR_CODE_119 = 119;
    public final static int ERROR_CODE_120 = 120;
    public final static int ERROR_CODE_121 = 121;
    public final static int ERROR_CODE_122 = 122;
    public final static int ERROR_CODE_123 = 123;
    public final static int ERROR_CODE_124 = 124;
    public final static int ERROR_CODE_125 = 125;
    public final static int ERROR_CODE_126 = 126;
    public final static int ERROR_CODE_127 = 127;
    public final static int ERROR_CODE_128 = 128;
    public final static int ERROR_CODE_129 = 129;
    public final static int ERROR_CODE_130 = 130;
    public final static int ERROR_CODE_131 = 131;
    public final static int ERROR_CODE_132 = 132;
    public final static int ERROR_CODE_133 = 133;
    public final static int ERROR_CODE_134 = 134;
    public final static int ERROR_CODE_135 = 135;
    public final static int ERROR_CODE_136 = 136;
    public final static int ERROR_CODE_138 = 138;
    public final static int ERROR_CODE_139 = 139;
    public final static int ERROR_CODE_144 = 144;
    public final static int ERROR_CODE_140 = 140;
    public final static int ERROR_CODE_141 = 141;
    public final static int ERROR_CODE_142 = 142;
    public final static int ERROR_CODE_159 = 159;
    public final static int ERROR_CODE_163 = 163;
    public final static int ERROR_CODE_164 = 164;
    public final static int ERROR_CODE_165 = 165;
    public final static int ERROR_CODE_170 = 170;
    public final static int ERROR_CODE_171 = 171;
    public final static int ERROR_CODE_173 = 173;
    public final static int ERROR_CODE_174 = 174;
    public final static int ERROR_CODE_175 = 175;
    public final static int ERROR_CODE_177 = 177;
    public final static int ERROR_CODE_178 = 178;
    public final static int ERROR_CODE_179 = 179;
    public final static int ERROR_CODE_180 = 180;
    public final static int ERROR_CODE_182 = 182;
    public final static int ERROR_CODE_183 = 183;
    public final static int ERROR_CODE_184 = 184;
    public final static int ERROR_CODE_185 = 185;
    public final static int ERROR_CODE_186 = 186;
    public final static int ERROR_CODE_187 = 187;
    public final static int ERROR_CODE_190 = 190;
    public final static int ERROR_CODE_192 = 192;
    public final static int ERROR_CODE_193 = 193;
    public final static int ERROR_CODE_194 = 194;
    public final static int ERROR_CODE_199 = 199;
    public final static int ERROR_CODE_200 = 200;
    public final static int ERROR_CODE_220 = 220;
    public final static int ERROR_CODE_230 = 230;
    public final static int ERROR_CODE_231 = 231;
    public final static int ERROR_CODE_233 = 233;
    public final static int ERROR_CODE_234 = 234;
    public final static int ERROR_CODE_212 = 212;
    public final static int ERROR_CODE_213 = 213;
    public final static int ERROR_CODE_214 = 214;
    public final static int ERROR_CODE_215 = 215;
    public final static int ERROR_CODE_197 = 197;
    public final static int ERROR_CODE_216 = 216;
    public final static int ERROR_CODE_201 = 201;
    public final static int ERROR_CODE_203 = 203;
    public final static int ERROR_CODE_204 = 204;
    public final static int ERROR_CODE_206 = 206;
    public final static int ERROR_CODE_211 = 211;
    public final static int ERROR_CODE_217 = 217;

    /**
     * These five strings are resolved once, during class initialization. If GlobalContext has no
     * context yet at that moment, loading ErrorInfo fails. The strings also keep the language that
     * was active then, whereas the switch cases resolve their text again on every call.
     */
    public final static String TEXT_NO_DATA = getString(R.string.error_code_211);
    public final static String TEXT_PART_SUCCESS = getString(R.string.error_code_142);
    /**
     * These are public so callers can show the same texts that getMessage returns for codes 132,
     * 133, 142 and 217 without going through a code lookup.
     */
    public final static String TEXT_COLECT_SUCCESS = getString(R.string.error_code_132);
    public final static String TEXT_UNCOLECT_SUCCESS = getString(R.string.error_code_133);
    public final static String TEXT_HAS_SIGNIN = getString(R.string.error_code_217);

    /**
     * Every resource lookup in this class passes through here. This is why both getMessage
     * overloads work with an int code or a message string alone, and why the shared context must
     * be available before any lookup.
     */
    private static String getString(int text) {
        return GlobalContext.getContext().getString(text);
    }

    /**
     * Each matched case returns at once, so no case falls through into the next. Codes that are
     * listed in the switch but share a text still look the same to the user; for example, 7, 126
     * and 211 all give TEXT_NO_DATA.
     */
    public static String getMessage(int code) {
        // Case order has no effect on the result. Every label is a distinct compile-time constant,
        // and Java rejects duplicate labels, so adding a code means declaring a new constant value
        // and a matching case.
        switch (code) {
            case ERROR_CODE_FAILD:
                // Code 0 maps to the general failure text. It is not the generic "code:0" form,
                // because 0 is explicitly handled.
                return getString(R.string.error_code_faild);

            case ERROR_CODE_2:
                return getString(R.string.error_code_2);

            case ERROR_CODE_3:
                return getString(R.string.error_code_3);

            case ERROR_CODE_4:
                return getString(R.string.error_code_4);

            case ERROR_CODE_5:
                return getString(R.string.error_code_5);

            case ERROR_CODE_6:
                // The logout event is posted only while a user is logged in. Once the logged-in
                // state is cleared, looking up code 6 again has no side effect and only returns
                // the text. Any caller that fetches this message, including the string overload
                // with "6", triggers the event.
                if (UserDataManager.getInstance().isLogin()) {
                    // Subscribers select this event by the "logout" tag; the empty string is only
                    // the payload and carries no information.
                    RxBus.get().post("logout", "");
                }
                return getString(R.string.error_code_6);

            case ERROR_CODE_7:
                // Code 7 reuses the cached error_code_211 text rather than its own resource, so in
                // the message it cannot be told apart from codes 126 and 211.
                return TEXT_NO_DATA;

            case ERROR_CODE_8:
                return getString(R.string.error_code_8);

            case ERROR_CODE_105:
                return getString(R.string.error_code_105);
            case ERROR_CODE_106:
                return getString(R.string.error_code_106);
            case ERROR_CODE_107:
                return getString(R.string.error_code_107);
            case ERROR_CODE_108:
                return getString(R.string.error_code_108);
            case ERROR_CODE_113:
                return getString(R.string.error_code_113);

            case ERROR_CODE_114:
                return getString(R.string.error_code_114);

            case ERROR_CODE_115:
                return getString(R.string.error_code_115);

            case ERROR_CODE_116:
                return getString(R.string.error_code_116);
            case ERROR_CODE_117:
                return getString(R.string.error_code_117);
            case ERROR_CODE_118:
                return getString(R.string.error_code_118);
            case ERROR_CODE_119:
                return getString(R.string.error_code_119);
            case ERROR_CODE_120:
                return getString(R.string.error_code_120);
            case ERROR_CODE_121:

                return getString(R.string.error_code_121);
            case ERROR_CODE_122:
                return getString(R.string.error_code_122);
            case ERROR_CODE_123:

                return getString(R.string.error_code_123);
            case ERROR_CODE_124:
                return getString(R.string.error_code_124);
            case ERROR_CODE_125:
                return getString(R.string.error_code_125);
            case ERROR_CODE_126:
                return TEXT_NO_DATA;
            case ERROR_CODE_128:
                return getString(R.string.error_code_128);
            case ERROR_CODE_129:
                return getString(R.string.error_code_129);
            case ERROR_CODE_130:
                return getString(R.string.error_code_130);
            case ERROR_CODE_131:
                return getString(R.string.error_code_131);
            case ERROR_CODE_132:
                // Codes 132 and 133 return the cached texts taken from error_code_132 and
                // error_code_133. These are the same objects as TEXT_COLECT_SUCCESS and
                // TEXT_UNCOLECT_SUCCESS, so comparing the two with == holds for these codes.
                return TEXT_COLECT_SUCCESS;
            case ERROR_CODE_133:
                return TEXT_UNCOLECT_SUCCESS;
            case ERROR_CODE_134:
                return getString(R.string.error_code_134);
            case ERROR_CODE_135:
                return getString(R.string.error_code_135);
            case ERROR_CODE_136:
                return getString(R.string.error_code_136);
            case ERROR_CODE_138:
                return "138";
            case ERROR_CODE_139:
                return getString(R.string.error_code_139);
            case ERROR_CODE_144:
                return getString(R.string.error_code_144);
            case ERROR_CODE_140:
                return getString(R.string.error_code_140);
            case ERROR_CODE_141:
                return getString(R.string.error_code_141);
            case ERROR_CODE_142:
                // Code 142 returns the cached error_code_142 text held in TEXT_PART_SUCCESS,
                // resolved at class load rather than on this call.
                return TEXT_PART_SUCCESS;
            case ERROR_CODE_159:
                return getString(R.string.error_code_159);
            case ERROR_CODE_163:
                return getString(R.string.error_code_163);
            case ERROR_CODE_164:
                return getString(R.string.error_code_164);
            case ERROR_CODE_165:
                return "165";
            case ERROR_CODE_170:
                return getString(R.string.error_code_170);
            case ERROR_CODE_171:
                return getString(R.string.error_code_171);
            case ERROR_CODE_173:
                return getString(R.string.error_code_173);
            case ERROR_CODE_174:
                return getString(R.string.error_code_174);
            case ERROR_CODE_175:
                return getString(R.string.error_code_175);
            case ERROR_CODE_177:
                return getString(R.string.error_code_177);
            case ERROR_CODE_178:
                return getString(R.string.error_code_178);
            case ERROR_CODE_179:
                return getString(R.string.error_code_179);
            case ERROR_CODE_180:
                return getString(R.string.error_code_180);
            case ERROR_CODE_182:
                return getString(R.string.error_code_182);
            case ERROR_CODE_183:
                return getString(R.string.error_code_183);
            case ERROR_CODE_184:
                return getString(R.string.error_code_184);
            case ERROR_CODE_185:
                return getString(R.string.error_code_185);
            case ERROR_CODE_186:
                return getString(R.string.error_code_186);
            case ERROR_CODE_187:
                return getString(R.string.error_code_187);
            case ERROR_CODE_190:
                return getString(R.string.error_code_190);
            case ERROR_CODE_192:
                return getString(R.string.error_code_192);
            case ERROR_CODE_193:
                return getString(R.string.error_code_193);
            case ERROR_CODE_194:
                return getString(R.string.error_code_194);
            case ERROR_CODE_197:
                return getString(R.string.error_code_197);
            case ERROR_CODE_199:
                return getString(R.string.error_code_197);
            case ERROR_CODE_200:
                return getString(R.string.error_code_200);
            case ERROR_CODE_201:
                return getString(R.string.error_code_201);
            case ERROR_CODE_203:
                return getString(R.string.error_code_203);
            case ERROR_CODE_204:
                return getString(R.string.error_code_204);
            case ERROR_CODE_211:
                // Code 211 is the source of TEXT_NO_DATA, and codes 7 and 126 borrow it. Changing
                // the error_code_211 resource therefore changes the message for all three codes.
                return TEXT_NO_DATA;
            case ERROR_CODE_212:
                return "212";
            case ERROR_CODE_213:
                return "213";
            case ERROR_CODE_214:
                return getString(R.string.error_code_214);
            case ERROR_CODE_215:
                return getString(R.string.error_code_215);
            case ERROR_CODE_216:
                return getString(R.string.error_code_216);
            case ERROR_CODE_217:
                // Code 217 returns the cached error_code_217 text held in TEXT_HAS_SIGNIN.
                return TEXT_HAS_SIGNIN;
            case ERROR_CODE_230:
                return getString(R.string.error_code_230);
            case ERROR_CODE_231:
                return getString(R.string.error_code_231);
            case ERROR_CODE_233:
                return getString(R.string.error_code_233);
            case ERROR_CODE_234:
                return getString(R.string.error_code_234);
            // Codes 220 and 206 appear after 234, out of numeric order; as a switch label their
            // position changes nothing.
            case ERROR_CODE_220:
                return getString(R.string.error_code_220);
            case ERROR_CODE_206:
                return getString(R.string.error_code_206);

        }
        // Any value without a case ends here and gets a generic text, not an exception. For
        // example, 127 gives "code:127" and -1 gives "code:-1", which keeps the number visible to
        // the user.
        return "code:" + code;
    }

    /**
     * Text for an ApiException message that is a bare code or a raw {"code":…} body (see
     * LogInterceptor); "" for any other message, which callers then show as it is.
     */
    public static String getMessage(Context context, String message) {
        try {
            // A message that is only digits, such as "132", is treated as a code and gives the
            // error_code_132 text. Integer.parseInt does not trim input, so " 132" fails here and
            // moves on to the JSON attempt. A number too large for an int, such as "99999999999",
            // also fails here.
            return getMessage(Integer.parseInt(message));
        } catch (NumberFormatException e) {
            // not a bare code
        }
        try {
            // The JSON attempt accepts only an object body. A message that is plain words, a JSON
            // array, or the overflowing number above throws JSONException here and ends with "".
            JSONObject body = new JSONObject(message);
            // A JSON object without a code field, such as {"msg":"x"}, returns "" so that the
            // caller shows its own message. A body that does carry a code returns text even when
            // the code is unknown, for example {"code":999} gives "code:999".
            if (body.has("code")) {
                // If the code field cannot be read as an int, getInt throws JSONException. That
                // exception is caught below, so the result is "" rather than a crash.
                return getMessage(body.getInt("code"));
            }
        } catch (JSONException e) {
            // not a JSON body
        }
        // Only messages that are neither a bare int nor a JSON object with a code reach this line.
        return "";
    }
}
