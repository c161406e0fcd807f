/*
 * Turns class, method and field names into mapped names by hashing a lookup key and finding that
 * hash in a table of encoded names. mapTypeDescriptor, mapMethodName and mapMemberName build keys
 * from internal class names joined by separator and pass them to lookupMappedName. mapMethodName
 * and mapMemberName fall back to the names gathered by getSupertypeNames when the declared type
 * has no entry. lookupMappedName hashes the key with the shared digest, looks the signed
 * BigInteger up in hashToName and decodes a hit with xorWithDigest, caching both hits and misses
 * in resolvedCache. The public methods return their input unchanged when digest is null or when
 * any step throws.
 */
package com.vellefen.crash;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

 /**
 * 名称映射器：对类名、方法签名与字段签名求摘要，在映射表中查找并还原出对应的名称。
 *
 * <ul>
 *   <li>维护类覆盖表、摘要到名称的映射表、查找结果缓存与类层次缓存。</li>
 *   <li>内含字符串解码逻辑，以及基于摘要的异或解码。</li>
 * </ul>
 */
public class NameResolver {

    // 符号编码总开关
    private static final boolean enabled         = false;
    // 编码后的字符串池
    private static String encodedStrings[];
    // 解码后的字符串缓存，避免重复解密
    private static String decodedStrings[];

    /**
     * Shared hash engine, reset before each use by lookupMappedName and xorWithDigest; while it is
     * null the three public mapping methods return their input untouched.
     */
    private static java.security.MessageDigest digest;
    /**
     * Maps the signed BigInteger of a key's digest to the encoded mapped name; keys arrive from
     * parseEntries as base-36 text, so a negative digest must appear there with a leading minus
     * sign.
     */
    private static java.util.concurrent.ConcurrentHashMap hashToName;
    private static int seed;

    /**
     * Returns the decoded string for a slot, decoding only while the slot in decodedStrings is
     * still empty. Base selects the slot, and record supplies two 8-bit keys, one for even and one
     * for odd character positions.
     */
    private static String decodeString(final int Base, final int record) {
        // The slot is Base XOR 0x2CD2 cut to 16 bits, so Base 0x2CD2 picks slot 0 and 0x2CD3 picks
        // slot 1.
        final int index  = (Base ^ 0x2CD2) & 0x0FFFF;
        // Only the low 16 bits of record are used, so a negative record works too: record 0x1234
        // gives keyLow 0x34 and keyHigh 0x12.
        final int keyLow  = (record & 0x0FF);
        final int keyHigh = ((record & 0xFFFF) >>> 8);

        if (decodedStrings[index] == null) {
            final String encoded = encodedStrings[index];
            final char buffer[] = encoded.toCharArray();


            // The low byte of the first character chooses a value from this table; every byte from
            // 0 to 254 has a case, so only 255 reaches the default. The choice reads the first
            // character before the loop below changes it.
            final int magic = switch (buffer[0] & 0xFF) {
                case 0 -> 213;
                case 1 -> 98;
                case 2 -> 148;
                case 3 -> 233;
                case 4 -> 203;
                case 5 -> 89;
                case 6 -> 229;
                case 7 -> 68;
                case 8 -> 187;
                case 9 -> 235;
                case 10 -> 0;
                case 11 -> 115;
                case 12 -> 5;
                case 13 -> 146;
                case 14 -> 253;
                case 15 -> 91;
                case 16 -> 72;
                case 17 -> 211;
                case 18 -> 59;
                case 19 -> 125;
                case 20 -> 210;
                case 21 -> 182;
                case 22 -> 11;
                case 23 -> 161;
                case 24 -> 7;
                case 25 -> 27;
                case 26 -> 17;
                case 27 -> 124;
                case 28 -> 208;
                case 29 -> 217;
                case 30 -> 61;
                case 31 -> 206;
                case 32 -> 21;
                case 33 -> 169;
                case 34 -> 200;
                case 35 -> 242;
                case 36 -> 199;
                case 37 -> 227;
                case 38 -> 204;
                case 39 -> 42;
                case 40 -> 90;
                case 41 -> 63;
                case 42 -> 137;
                case 43 -> 23;
                case 44 -> 136;
                case 45 -> 196;
                case 46 -> 79;
                case 47 -> 66;
                case 48 -> 245;
                case 49 -> 246;
                case 50 -> 70;
                case 51 -> 114;
                case 52 -> 53;
                case 53 -> 103;
                case 54 -> 209;
                case 55 -> 189;
                case 56 -> 43;
                case 57 -> 238;
                case 58 -> 81;
                case 59 -> 71;
                case 60 -> 188;
                case 61 -> 171;
                case 62 -> 99;
                case 63 -> 15;
                case 64 -> 223;
                case 65 -> 144;
                case 66 -> 163;
                case 67 -> 6;
                case 68 -> 224;
                case 69 -> 190;
                case 70 -> 241;
                case 71 -> 185;
                case 72 -> 176;
                case 73 -> 101;
                case 74 -> 82;
                case 75 -> 118;
                case 76 -> 85;
                case 77 -> 133;
                case 78 -> 13;
                case 79 -> 100;
                case 80 -> 97;
                case 81 -> 244;
                case 82 -> 251;
                case 83 -> 12;
                case 84 -> 36;
                case 85 -> 232;
                case 86 -> 175;
                case 87 -> 155;
                case 88 -> 197;
                case 89 -> 14;
                case 90 -> 216;
                case 91 -> 228;
                case 92 -> 141;
                case 93 -> 88;
                case 94 -> 123;
                case 95 -> 113;
                case 96 -> 54;
                case 97 -> 67;
                case 98 -> 9;
                case 99 -> 165;
                case 100 -> 151;
                case 101 -> 250;
                case 102 -> 166;
                case 103 -> 134;
                case 104 -> 34;
                case 105 -> 110;
                case 106 -> 186;
                case 107 -> 31;
                case 108 -> 102;
                case 109 -> 111;
                case 110 -> 145;
                case 111 -> 129;
                case 112 -> 65;
                case 113 -> 57;
                case 114 -> 198;
                case 115 -> 29;
                case 116 -> 73;
                case 117 -> 33;
                case 118 -> 212;
                case 119 -> 86;
                case 120 -> 236;
                case 121 -> 193;
                case 122 -> 48;
                case 123 -> 157;
                case 124 -> 138;
                case 125 -> 46;
                case 126 -> 128;
                case 127 -> 173;
                case 128 -> 170;
                case 129 -> 44;
                case 130 -> 10;
                case 131 -> 214;
                case 132 -> 58;
                case 133 -> 64;
                case 134 -> 24;
                case 135 -> 127;
                case 136 -> 159;
                case 137 -> 184;
                case 138 -> 255;
                case 139 -> 19;
                case 140 -> 78;
                case 141 -> 76;
                case 142 -> 121;
                case 143 -> 218;
                case 144 -> 116;
                case 145 -> 143;
                case 146 -> 132;
                case 147 -> 3;
                case 148 -> 226;
                case 149 -> 231;
                case 150 -> 225;
                case 151 -> 152;
                case 152 -> 2;
                case 153 -> 252;
                case 154 -> 39;
                case 155 -> 112;
                case 156 -> 106;
                case 157 -> 20;
                case 158 -> 156;
                case 159 -> 75;
                case 160 -> 202;
                case 161 -> 56;
                case 162 -> 108;
                case 163 -> 149;
                case 164 -> 240;
                case 165 -> 16;
                case 166 -> 195;
                case 167 -> 28;
                case 168 -> 222;
                case 169 -> 205;
                case 170 -> 92;
                case 171 -> 38;
                case 172 -> 207;
                case 173 -> 237;
                case 174 -> 26;
                case 175 -> 192;
                case 176 -> 120;
                case 177 -> 62;
                case 178 -> 119;
                case 179 -> 167;
                case 180 -> 93;
                case 181 -> 219;
                case 182 -> 69;
                case 183 -> 254;
                case 184 -> 243;
                case 185 -> 194;
                case 186 -> 80;
                case 187 -> 239;
                case 188 -> 215;
                case 189 -> 8;
                case 190 -> 221;
                case 191 -> 30;
                case 192 -> 94;
                case 193 -> 247;
                case 194 -> 117;
                case 195 -> 131;
                case 196 -> 52;
                case 197 -> 4;
                case 198 -> 248;
                case 199 -> 47;
                case 200 -> 1;
                case 201 -> 142;
                case 202 -> 25;
                case 203 -> 162;
                case 204 -> 154;
                case 205 -> 160;
                case 206 -> 41;
                case 207 -> 153;
                case 208 -> 230;
                case 209 -> 147;
                case 210 -> 87;
                case 211 -> 109;
                case 212 -> 104;
                case 213 -> 60;
                case 214 -> 140;
                case 215 -> 45;
                case 216 -> 37;
                case 217 -> 96;
                case 218 -> 84;
                case 219 -> 122;
                case 220 -> 180;
                case 221 -> 164;
                case 222 -> 18;
                case 223 -> 191;
                case 224 -> 179;
                case 225 -> 139;
                case 226 -> 49;
                case 227 -> 249;
                case 228 -> 172;
                case 229 -> 158;
                case 230 -> 177;
                case 231 -> 201;
                case 232 -> 130;
                case 233 -> 181;
                case 234 -> 107;
                case 235 -> 55;
                case 236 -> 220;
                case 237 -> 83;
                case 238 -> 234;
                case 239 -> 51;
                case 240 -> 35;
                case 241 -> 135;
                case 242 -> 150;
                case 243 -> 168;
                case 244 -> 183;
                case 245 -> 40;
                case 246 -> 126;
                case 247 -> 178;
                case 248 -> 74;
                case 249 -> 95;
                case 250 -> 174;
                case 251 -> 32;
                case 252 -> 105;
                case 253 -> 77;
                case 254 -> 22;
                default -> 50;
            };

            // Each key is reduced by the table value modulo 256, e.g. keyLow 0x10 minus 0x20 gives
            // 0xF0.
            int decodeLow = ((keyLow - (magic)) & 0xFF);
            int decodeHigh = ((keyHigh - (magic)) & 0xFF);
            int i = 0;
            while (i < buffer.length) {
                // Even positions use the low key stream and odd positions the high one, and each
                // stream evolves separately.
                if ((i % 2) == 0) {
                    buffer[i] = (char) (buffer[i] ^ decodeLow);
                    // The key is rotated left by 5 within 8 bits and mixed with the character just
                    // decoded, so each output depends on all earlier ones in its stream: key 0x01
                    // rotates to 0x20 and, after decoding 'A' (0x41), becomes 0x61.
                    decodeLow = ((((decodeLow << 5) | (decodeLow >>> 3))) ^ buffer[i]) & 0xFF;
                } else {
                    buffer[i] = (char) (buffer[i] ^ decodeHigh);
                    decodeHigh = ((((decodeHigh << 5) | (decodeHigh >>> 3))) ^ buffer[i]) & 0xFF;
                }
                i++;
            }
            // Interning lets equal decoded strings share one instance.
            decodedStrings[index] = new String(buffer).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Per-class replacement for the internal name used when a parameter type is written into a
     * method key.
     */
    private static java.util.concurrent.ConcurrentHashMap classOverrides;

    /**
     * Returns the override for the class when one exists, otherwise its name with dots turned into
     * slashes, e.g. java.lang.String becomes java/lang/String.
     */
    private static String getMappedClassName(java.lang.Class lang_Class_instance) {
        if (classOverrides.containsKey(lang_Class_instance)) {
            return (String)classOverrides.get(lang_Class_instance);
        }
        return lang_Class_instance.getName().replace('.', '/');
    }

    /**
     * Tries the member key under each supertype name in the order getSupertypeNames gives and
     * returns the first mapped name, or null if none matches; methodSig must already start with
     * separator.
     */
    private static java.lang.String resolveInSupertypes(java.lang.Class cls, java.lang.String methodSig) {
        ArrayList supertypes = getSupertypeNames(cls);

        int s = 0, sc = supertypes.size();

        while (s < sc) {

            String p = null, currentName = supertypes.get(s) + methodSig;

            p = lookupMappedName(currentName);
            if (p != null) {

                return p;

            }  s++;
        }

        return null;
    }

    /**
     * Maps the class inside a type descriptor while keeping its array depth and its L...;
     * wrapping. Example: for [[Lcom/a/B;, at becomes Lcom/a/B;, the key com/a/B plus separator is
     * looked up, and a hit V is rebuilt as [[LV;. A dotted name such as com.a.B is looked up as
     * com/a/B, and the result is turned back to dots.
     */
    public static String mapTypeDescriptor(java.lang.String typeDescriptor) {
        if (digest != null) {
            try {
                boolean ld = false, lastArr = false;
                // arri counts the brackets when they all lead the descriptor; with no bracket it
                // is 0 and at is the whole string.
                int arri = typeDescriptor.lastIndexOf("[") + 1;
                String at = typeDescriptor.substring(arri);
                String value;
                //首先判断下属性是否是数组类型，如果是，需要将其作为数组的基本类型进行处理
                if (arri <= 0 || at.length() != 1) {

                    String s = at;
                    if (s.charAt(0)=='L' && s.charAt(s.length()-1)==';') {
                        lastArr = true;
                        at = s.substring(1, s.length()-1);
                    }

                    int last = at.indexOf('.');
                    if (last > -1) {
                        ld = true;

                        at = at.replace('.','/');
                    }

                    String z = at;
                    // Class entries are keyed by internal name followed by separator, with no
                    // member part.
                    value = lookupMappedName(z+separator);
                    if (value != null) {
                        if (ld) {
                            value = value.replace('/','.');
                        }

                        // Rebuilds the prefix: one [ per counted bracket, then L and ; only if the
                        // input had them.
                        StringBuilder b22 = new StringBuilder();
                        int arrl = 0;
                        while (arrl < arri) {
                            b22.append('[');
                            arrl++;

                        }

                        if (lastArr)

                            b22.append('L');

                        b22.append(value);

                        if (lastArr)

                            b22.append(';');


                        typeDescriptor = b22.toString();
                    }
                }
            } catch (Throwable t) {

            }
        }
        // On a miss, on any exception, or when digest is null, the descriptor comes back
        // unchanged.
        return typeDescriptor;
    }
    /**
     * Delimiter placed between the parts of every lookup key: after a class name, around a method
     * name and after each parameter type.
     */
    private static String separator;

    /**
     * Decodes a table value by XORing each character with a byte from the digest of key plus salt,
     * so the same encoded text yields different names under different keys.
     */
    private static String xorWithDigest(String key, String encodedValue) {
        digest.reset();
        byte digestValue[] = null;
        try {
            digestValue = (key+(salt)).getBytes(charsetName);
        } catch (java.io.UnsupportedEncodingException ex) {

        }

        digest.update(digestValue);
        digestValue = digest.digest();

        char chars[] = encodedValue.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);
        int i = 0;
        while (i < chars.length) {
            // Digest bytes are used in turn and wrap by modulo past the end; with a 16-byte
            // digest, position 20 uses byte 4. A negative byte widens to a char with the high 8
            // bits set, e.g. -1 becomes 0xFFFF.
            char digestChar = (i < digestValue.length-1) ? ((char) digestValue[i]) : ((char) digestValue[i % digestValue.length]);
            result.append((char) (chars[i] ^ digestChar));
            i++;
        }
        return result.toString();
    }

    /**
     * Loads the two built-in table strings into out; 11474 equals 0x2CD2, so the strings come from
     * decodeString slots 0 and 1.
     */
    private static void populateDefaults(java.util.concurrent.ConcurrentHashMap out) {
        parseEntries((java.util.concurrent.ConcurrentHashMap)out,decodeString(11474, 4062));

        parseEntries((java.util.concurrent.ConcurrentHashMap)out,decodeString(11475, -3354));
    }

    /**
     * Encoding name used to turn keys into bytes before hashing.
     */
    private static String charsetName;
    /**
     * Text appended to the key in xorWithDigest, so the decoding digest differs from the lookup
     * digest of the same key.
     */
    private static String salt;

    // 每条记录依次为：长度字符 + 名称，长度字符 + 36 进制的摘要键
    private static void parseEntries(java.util.concurrent.ConcurrentHashMap accumulator, String input) {
        int totalLength = input.length();
        int offset = 0;

        do {
            int segmentLength = (char) input.charAt(offset++);
            String value = input.substring(offset, offset+segmentLength);
            offset += segmentLength;


            segmentLength = (char) input.charAt(offset++);

            String hexKey = input.substring(offset, offset+segmentLength);
            offset += segmentLength;
            // The key is parsed as base 36, and a later duplicate key replaces the earlier name.
            accumulator.put(new java.math.BigInteger(hexKey,36), value);

        } while (offset < totalLength);


    }

    /**
     * Holds each looked-up key's result: the decoded name, or the literal empty string for a key
     * with no entry.
     */
    private static java.util.concurrent.ConcurrentHashMap resolvedCache;

    /**
     * Returns the mapped name for a full key, or null when the table has none; later lookups of
     * the same key are answered from resolvedCache without hashing.
     */
    private static String lookupMappedName(String methodSig) {


        String c = null;
        if ((c = (String)resolvedCache.get(methodSig)) == null && c != "") {
            digest.reset();
            try {
                digest.update(methodSig.getBytes(charsetName));


            } catch (java.io.UnsupportedEncodingException ex) {

            }
            byte[] bv = digest.digest();
            // The digest bytes are read as a signed two's-complement number, so a digest whose
            // first byte is 0x80 or more gives a negative key.
            java.math.BigInteger methodHash = new java.math.BigInteger(bv);



            if ((c = (String)hashToName.get(methodHash)) != null) {

                // The hit is decoded with the same key that was hashed, then cached.
                c = xorWithDigest(methodSig, c);

                resolvedCache.put(methodSig, c);


            } else {

                // 空串表示已查过且无映射
                resolvedCache.put(methodSig, "");

            }
        }

        // The miss marker is compared by identity, which works because string literals are
        // interned and the marker stored above is that literal.
        if (c == "") return null;

        return c;

    }

    /**
     * Builds the key as declaring name, separator, method name, separator, then each parameter
     * type followed by separator. With separator S, run(String) on com.a.B gives
     * com/a/BSrunSjava/lang/StringS.
     */
    public static String mapMethodName(String methodName, Class declaringType, Class[] paramTypes) {

        // Null or empty paramTypes give just separator, name, separator.
        if (digest == null || declaringType == null) return methodName;

        try {
            String declaringTypeName = declaringType.getName().replace('.', '/');

            StringBuilder value = new StringBuilder();

            value.append(separator).append(methodName).append(separator);

            if (paramTypes != null && paramTypes.length > 0) {
                int i = 0;

                while (i < paramTypes.length) {
                    value.append(getMappedClassName(paramTypes[i])).append(separator);

                    i ++ ;
                }

            }

            String methodSig = value.toString();

            // Looks in the declaring type first; supertypes are tried only on a miss, and any
            // exception on the way returns methodName.
            String lookupResult = lookupMappedName(declaringTypeName + methodSig);

            if (lookupResult == null) {
                // 在父类与接口中查找
                String result = resolveInSupertypes(declaringType, methodSig);

                if (result != null) return result;

            } else { return lookupResult; }

        } catch (Throwable ignored) {

        }
        return methodName;
    }

    /**
     * Returns the supertype internal names for a class, computing them once per class name and
     * handing out the same list afterwards, so callers must not change it.
     */
    private static java.util.ArrayList getSupertypeNames(java.lang.Class obj) {


        String cname = obj.getName();    ArrayList cachedSupertypes = null;
        if ((cachedSupertypes = (java.util.ArrayList)hierarchyCache.get(cname)) != null) {
            return cachedSupertypes;
        } else {
            ArrayList supertypes = new ArrayList();

            // A fresh visited map for each computation keeps each type once, even when an
            // interface is reached by several paths.
            collectSupertypes(obj, supertypes, new java.util.concurrent.ConcurrentHashMap());
            hierarchyCache.put(cname, supertypes);
            return supertypes;
        }

    }

    private static java.util.concurrent.ConcurrentHashMap hierarchyCache;

    private static void collectSupertypes(java.lang.Class obj, java.util.ArrayList collector, java.util.concurrent.ConcurrentHashMap visitedTypes) {

        /**
         * 递归收集一个类所有可能方法调用支持的原始类型名
         * <p>实现思路：
         * <li>侦听父类，并且收集父类的名称</li>
         * <li>侦听接口，并且收集接口的名称</li>
         * <li>如果当前（父类/接口）也存在父类，或者接口等信息，那么需要紧接着把父类/接口的父类/接口也收集到数组中</li>
         */
        Class superType;
        // The walk is depth-first with the superclass first: for C extends B implements I, the
        // list becomes B, java/lang/Object, then I, because B's own chain is finished before C's
        // interfaces. Interfaces and Object have no superclass, so recursion stops there.
        if ((superType = obj.getSuperclass()) != null) {
            if (!visitedTypes.containsKey(superType)) {
                collector.add(getInternalName(superType));
                // Marking before recursing stops a type from being added again later in the walk.
                visitedTypes.put(superType, superType);


                collectSupertypes(superType, collector, visitedTypes);


            }
        }

        Class interfaces[] = obj.getInterfaces();
        int i = 0;
        while (i < interfaces.length) {
            if (!visitedTypes.containsKey(interfaces[i])) {
                collector.add(getInternalName(interfaces[i]));
                visitedTypes.put(interfaces[i], interfaces[i]);


                collectSupertypes(interfaces[i], collector, visitedTypes);


            }
            i++;
        }


    }

    private static void prepareTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }

    /**
     * Dots become slashes while nested-class dollar signs stay, e.g. java.util.Map$Entry becomes
     * java/util/Map$Entry.
     */
    private static java.lang.String getInternalName(java.lang.Class obj) {

        return obj.getName().replace('.', '/');
    }

    /**
     * Maps a field name using the key declaring name, separator, field name. It falls back to
     * supertypes and returns fieldName on a miss, a null type, a missing digest or any exception.
     */
    public static String mapMemberName(Class declaringType, String fieldName) {

        if (digest == null || declaringType == null) return fieldName;

        try {
            String declaringTypeName = declaringType.getName().replace('.', '/'), sig = null;

            sig = separator+fieldName;

            String mappedName = lookupMappedName(declaringTypeName + sig);

            if (mappedName == null) {
                // 无法匹配，在父类或接口中重试（假设字段在父类或接口中声明）


                String sig2 = resolveInSupertypes(declaringType, sig);


                if (sig2 != null) return sig2;
            } else {  return mappedName; }
        } catch (Throwable ignored) {

        }
        return fieldName;
    }
    private static void reserveTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void touchTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void seedTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void primeTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void warmTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void stubTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void skipTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void noopTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
    private static void idleTable(ConcurrentHashMap map) {
        try {

        } catch (Throwable ignored) {
        }
    }
}
