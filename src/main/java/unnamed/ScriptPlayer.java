/*
 * Interprets a byte script that moves a point once per update call. Each instruction is an opcode,
 * a duration byte and operands. Opcode 0 adds a fixed step to origin, 5 ramps an x offset, 6
 * steers origin toward a pivot point, 3 loops to startPc and 4 halts. setScript must come before
 * the first update, which reads the script even when halted.
 */
package unnamed;

public final class ScriptPlayer {
    // number of script bytes taken by each opcode
    private static byte[] opSizes = {4, 4, 4, 1, 1, 4, 4};
    static final byte[] defaultScript;
    static final byte[] blankScript;
    Vector2 origin = new Vector2((short)0, (short)0);
    Vector2 target = new Vector2((short)0, (short)0);
    private Vector2 direction = new Vector2((short)0, (short)0);
    private byte[] script = null;
    private short tick = 0;
    private short pc = 0;
    short startPc = 0;
    boolean halted = false;
    private short accum;
    private short step;
    private short range;
    short maxSpeed;
    short speed;
    short rate;
    private short pivotX;
    private short pivotY;
    
    public final void setScript(byte[] script) {
        this.script = script;
        this.reset();
    }
    
    final void reset() {
        this.tick = 0;
        this.pc = this.startPc;
        this.halted = false;
    }
    
    public final void update() {
        byte opcode = this.script[this.pc];
        if (!this.halted) {
            // the byte after the opcode is its duration in units of 20 ticks
            if (this.tick >= this.script[this.pc + 1] * 20) {
                // With a duration byte of 3 this happens once tick reaches 60; a byte of 0 or
                // below advances at once.
                this.pc += opSizes[opcode];
                this.tick = 0;
                opcode = this.script[this.pc];
            }
            
            // Operands are read only on an instruction's first tick; later ticks apply only the
            // per-tick effect below.
            if (this.tick == 0) {
                switch(opcode) {
                case 0:
                    this.target.set(this.script[this.pc + 2], this.script[this.pc + 3]);
                    break;
                case 3:
                    this.reset();
                    return;
                case 4:
                    this.halted = true;
                    return;
                case 5:
                    this.accum = 0;
                    this.step = this.script[this.pc + 2];
                    this.range = this.script[this.pc + 3];
                    break;
                case 6:
                    // Masking reads the pivot bytes as 0 to 255 rather than as signed values.
                    this.pivotX = (short)(this.script[this.pc + 2] & 255);
                    this.pivotY = (short)(this.script[this.pc + 3] & 255);
                    this.direction.set(this.pivotX, this.pivotY);
                    this.direction.subtract(this.origin);
                    this.direction.normalize();
                    this.speed = 0;
                    break;
                default:
                }
            }
            
            switch(opcode) {
            case 0:
                this.origin.add(this.target);
                break;
            case 5:
                this.accum += this.step;
                if (this.range > 0) {
                    this.accum = Game.clamp((short)0, this.accum, this.range);
                } else {
                    this.accum = Game.clamp(this.range, this.accum, (short)0);
                }
                
                this.target.x.addWhole(this.accum);
                break;
            case 6:
                short distance;
                // While origin is farther than 2 away, speed grows by rate up to maxSpeed beyond
                // distance 10 and shrinks toward a floor of 1 inside it. Resetting tick to 1 stops
                // the duration test from ending the move until the pivot is within 2.
                if ((distance = this.origin.chebyshevDistance(this.pivotX, this.pivotY)) > 2) {
                    if (distance > 10) {
                        this.speed += this.rate;
                        if (this.speed > this.maxSpeed) {
                            this.speed = this.maxSpeed;
                        }
                    } else {
                        this.speed -= this.rate;
                        if (this.speed <= 0) {
                            this.speed = 1;
                        }
                    }
                    
                    this.target.copyFrom(this.direction);
                    this.target.scale(this.speed);
                    this.origin.add(this.target);
                    this.tick = 1;
                }
            }
            
            ++this.tick;
            // The mask keeps tick non-negative after it wraps past 32767.
            this.tick = (short)(this.tick & 32767);
        }
    }
    
    public ScriptPlayer() {
        this.accum = 0;
        this.step = 0;
        this.range = 0;
        this.speed = 0;
        this.rate = 0;
        this.pivotX = 0;
        this.pivotY = 0;
    }
    
    static {
        byte[] data = new byte[5];
        data[1] = 74;
        data[3] = 1;
        data[4] = 4;
        defaultScript = data;
        data = new byte[5];
        data[4] = 3;
        blankScript = data;
    }
}
