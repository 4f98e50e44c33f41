/*
 * Pairs a value with a repeat count that starts at 1. equals and hashCode compare StringBuffer
 * values by their text, Number values by equals and anything else by identity, always together
 * with the count, so the two stay consistent. toString renders the value's text repeated count
 * times. For single characters it doubles a string cached per character in RepeatCache.cache.
 */
package app.counting;

import text.RepeatCache;

public final class CountedValue {
    public final Object value;
    public int count;

    public CountedValue(Object value) {
        this.value = value;
        this.count = 1;
    }

    /**
     * Compares by reference, so a String with equal text but a different instance does not match.
     */
    public static boolean containsValue(CountedValue[] list, String targetValue) {
        for (CountedValue item : list) {
            if (item.value == targetValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CountedValue) {
            CountedValue other = (CountedValue) obj;
            // Values of different classes never match, so an Integer 1 and a Long 1 are unequal
            // even though both are Numbers.
            if (this.value.getClass() != other.value.getClass()) {
                return false;
            }
            if (this.count != other.count) {
                return false;
            }
            if (this.value instanceof StringBuffer) {
                return this.value.toString().equals(other.value.toString());
            }
            if (this.value instanceof Number) {
                return this.value.equals(other.value);
            }
            return this.value == other.value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h;
        if (this.value instanceof StringBuffer) {
            h = this.value.toString().hashCode();
        } else if (this.value instanceof Number) {
            h = this.value.hashCode();
        } else {
            h = System.identityHashCode(this.value);
        }
        // Mixing in count matches equals, which also requires equal counts; a StringBuffer holding
        // ab with count 2 hashes to 31 times the hash of ab, plus 2.
        return 31 * h + this.count;
    }

    @Override
    public final String toString() {
        String input = this.value.toString();
        int repeatCount = this.count;
        if (input == null) {
            return null;
        }
        if (repeatCount <= 0) {
            return "";
        }
        int inputLength = input.length();
        if (repeatCount == 1 || inputLength == 0) {
            return input;
        }
        // The cached string for the character is doubled until it is at least count long, stored
        // back, and cut to length: repeating x 5 times from an empty cache grows x to xx, xxxx,
        // xxxxxxxx and returns the first 5.
        if (inputLength == 1 && repeatCount <= 8192) {
            char ch = input.charAt(0);
            String[] cache = RepeatCache.cache;
            String result = cache[ch];
            if (result == null) {
                result = String.valueOf(ch);
            }
            while (result.length() < repeatCount) {
                result = result.concat(result);
            }
            cache[ch] = result;
            return result.substring(0, repeatCount);
        }
        // Past the cache limit the text is written into an exact-size array; case 1 is reached
        // only for more than 8192 repeats of one character.
        int outputLength = inputLength * repeatCount;
        switch (inputLength) {
            case 1:
                char ch2 = input.charAt(0);
                char[] output1 = new char[outputLength];
                for (int i = repeatCount - 1; i >= 0; i--) {
                    output1[i] = ch2;
                }
                return new String(output1);
            case 2:
                char ch0 = input.charAt(0);
                char ch1 = input.charAt(1);
                char[] output2 = new char[outputLength];
                // Pairs are laid down from the end, so ab repeated 3 times puts a at indices 4, 2,
                // 0 and b at 5, 3, 1.
                for (int i2 = (repeatCount * 2) - 2; i2 >= 0; i2 -= 2) {
                    output2[i2] = ch0;
                    output2[i2 + 1] = ch1;
                }
                return new String(output2);
            default:
                StringBuffer buf = new StringBuffer(outputLength);
                for (int i3 = 0; i3 < repeatCount; i3++) {
                    buf.append(input);
                }
                return buf.toString();
        }
    }
}
