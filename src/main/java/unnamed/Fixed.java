package unnamed;

// Fixed-point number stored in an int, with 8 bits after the binary point.
public final class Fixed {
	// Raw value with 8 fractional bits.
	int value = 0;
	
	private static short[/* deg */] SIN_TABLE = new short[91];
	
	static {
		SIN_TABLE[0] = 0;
		SIN_TABLE[1] = 4;
		SIN_TABLE[2] = 8;
		SIN_TABLE[3] = 13;
		SIN_TABLE[4] = 17;
		SIN_TABLE[5] = 22;
		SIN_TABLE[6] = 26;
		SIN_TABLE[7] = 31;
		SIN_TABLE[8] = 35;
		SIN_TABLE[9] = 40;
		SIN_TABLE[10] = 44;
		SIN_TABLE[11] = 48;
		SIN_TABLE[12] = 53;
		SIN_TABLE[13] = 57;
		SIN_TABLE[14] = 61;
		SIN_TABLE[15] = 66;
		SIN_TABLE[16] = 70;
		SIN_TABLE[17] = 74;
		SIN_TABLE[18] = 79;
		SIN_TABLE[19] = 83;
		SIN_TABLE[20] = 87;
		SIN_TABLE[21] = 91;
		SIN_TABLE[22] = 95;
		SIN_TABLE[23] = 100;
		SIN_TABLE[24] = 104;
		SIN_TABLE[25] = 108;
		SIN_TABLE[26] = 112;
		SIN_TABLE[27] = 116;
		SIN_TABLE[28] = 120;
		SIN_TABLE[29] = 124;
		SIN_TABLE[30] = 127;
		SIN_TABLE[31] = 131;
		SIN_TABLE[32] = 135;
		SIN_TABLE[33] = 139;
		SIN_TABLE[34] = 143;
		SIN_TABLE[35] = 146;
		SIN_TABLE[36] = 150;
		SIN_TABLE[37] = 154;
		SIN_TABLE[38] = 157;
		SIN_TABLE[39] = 161;
		SIN_TABLE[40] = 164;
		SIN_TABLE[41] = 167;
		SIN_TABLE[42] = 171;
		SIN_TABLE[43] = 174;
		SIN_TABLE[44] = 177;
		SIN_TABLE[45] = 181;
		SIN_TABLE[46] = 184;
		SIN_TABLE[47] = 187;
		SIN_TABLE[48] = 190;
		SIN_TABLE[49] = 193;
		SIN_TABLE[50] = 196;
		SIN_TABLE[51] = 198;
		SIN_TABLE[52] = 201;
		SIN_TABLE[53] = 204;
		SIN_TABLE[54] = 207;
		SIN_TABLE[55] = 209;
		SIN_TABLE[56] = 212;
		SIN_TABLE[57] = 214;
		SIN_TABLE[58] = 217;
		SIN_TABLE[59] = 219;
		SIN_TABLE[60] = 221;
		SIN_TABLE[61] = 223;
		SIN_TABLE[62] = 226;
		SIN_TABLE[63] = 228;
		SIN_TABLE[64] = 230;
		SIN_TABLE[65] = 232;
		SIN_TABLE[66] = 233;
		SIN_TABLE[67] = 235;
		SIN_TABLE[68] = 237;
		SIN_TABLE[69] = 238;
		SIN_TABLE[70] = 240;
		SIN_TABLE[71] = 242;
		SIN_TABLE[72] = 243;
		SIN_TABLE[73] = 244;
		SIN_TABLE[74] = 246;
		SIN_TABLE[75] = 247;
		SIN_TABLE[76] = 248;
		SIN_TABLE[77] = 249;
		SIN_TABLE[78] = 250;
		SIN_TABLE[79] = 251;
		SIN_TABLE[80] = 252;
		SIN_TABLE[81] = 252;
		SIN_TABLE[82] = 253;
		SIN_TABLE[83] = 254;
		SIN_TABLE[84] = 254;
		SIN_TABLE[85] = 255;
		SIN_TABLE[86] = 255;
		SIN_TABLE[87] = 255;
		SIN_TABLE[88] = 255;
		SIN_TABLE[89] = 255;
		SIN_TABLE[90] = 256;
	}	
	
	public Fixed() {
		value = 0;
	} 
	
	public Fixed(short v) {
		value = v << 8;
	}	
	
	public final void set(short v) {
		value = v << 8;
	}
	
	// Computes an approximation of the length sqrt(x*x + y*y) using the
    // formula: max(x, y) + 0.3125 * min(x, y).
    public static Fixed approxLength(Fixed x1, Fixed y1) {
    	int x = Math.abs(x1.value);
    	int y = Math.abs(y1.value);
    	int minval = Math.min(x, y);
    	
    	Fixed out = new Fixed((short)0);
        out.value = x + y - (minval >> 1) - (minval >> 2) + (minval >> 4);
        return out;
    }
    
    
    // Obtains the integer (Java short) part.
    public final int wholePart() {
    	return value >> 8;
    }
    
    
    public final void addWhole(short v) {
    	value += v << 8;
    }
    
    // Performs addition.
    public final void add(Fixed in) {
    	value += in.value;
	}
    
    // Subtracts two numbers using two's complement.
    public final void subtract(Fixed in) { 
    	value -= in.value;
    }
    
    
    
    // Multiplies by a Java short and adjusts to fixed point notation.
	public final void multiplyBy(short m) {
		value = (value * m) >> 8;
	}
	
    
    // Divides by another Fixed and adjusts to fixed point notation.
	public final void divideByFixed(Fixed other) {
		value = (value << 8) / other.value;
	}
	
	public final void scaleBy(int s) {
		value *= s;
	}
    
    
    
    // Converts the Fixed value into a String for debugging purposes.
	public final String toString() {
		return String.valueOf(value >> 8) + "." + String.valueOf(999 * (value & 255) / 255);
	}

	final void addRaw(int i) {
		value += i;
	}
	
	final void divideBy(short i) {
		value /= i;
	}
	
	final void negate() {
		value = -value;
	}
	
	final void assign(Fixed other) {
		value = other.value;
	}
	
       
    // Returns the sine or cosine of an angle in degrees, scaled by 256.
    // The angle must lie within [-180, 180].
    static short sin(short a) {
    	if (a < -90) {
    		return (short)-SIN_TABLE[a + 180];
    	} else if (a < 0) {
    		return (short)-SIN_TABLE[-a];
    	} else if (a < 90) {
    		return SIN_TABLE[a];
    	} else {
    		return SIN_TABLE[180 - a];	
    	}
    }
    
    static short cos(short a) {
    	if (a < -90) {
    		return (short)-SIN_TABLE[-a - 90];
    	} else if (a < 0) {
    		return SIN_TABLE[a + 90];
    	} else if (a < 90) {
    		return SIN_TABLE[90 - a];
    	} else {
    		return (short)-SIN_TABLE[a - 90];
    	}
    }
}
