/*
 * Two-component vector over Fixed values, with rotation, normalising, scaling and distance
 * helpers. Components are changed in place, and UNIT_Y is a shared instance, so changing it
 * affects every user.
 */
package unnamed;

public final class Vector2
{
  /**
   * Built once in the static block; its components can still be changed in place.
   */
  public static final Vector2 UNIT_Y;
  public Fixed x = new Fixed((short)0);
  public Fixed y = new Fixed((short)0);

  static
  {
    UNIT_Y = new Vector2((short)0, (short)1);
  }

  public Vector2()
  {
    this.x.set((short)0);
    this.y.set((short)0);
  }

  public Vector2(short newX, short newY)
  {
	x.set(newX);
	y.set(newY);
  }

  public final void set(short newX, short newY)
  {
    this.x.set(newX);
    this.y.set(newY);
  }

  /**
   * Rotates in place: x' = x·cos − y·sin and y' = x·sin + y·cos.
   */
  public final void rotate(short angle)
  {
    Fixed sum = new Fixed();
    sum.assign(this.x);
    sum.multiplyBy(Fixed.cos(angle));
    Fixed term = new Fixed();
    term.assign(this.y);
    term.multiplyBy((short)-Fixed.sin(angle));
    sum.add(term);

    // The new x is kept aside because sum is reused for y, and this.x must keep its old value
    // until y is computed.
    Fixed newX = new Fixed();
    newX.assign(sum);

    sum.assign(this.x);
    sum.multiplyBy(Fixed.sin(angle));
    term.assign(this.y);
    term.multiplyBy(Fixed.cos(angle));
    sum.add(term);

    this.x.assign(newX);
    this.y.assign(sum);
  }

  public final void add(Vector2 other)
  {
    // Adds the other vector's components into this one.
    x.add(other.x);
    y.add(other.y);
  }

  public final void subtract(Vector2 other) {
    // Subtracts the other vector's components from this one.
    this.x.subtract(other.x);
    this.y.subtract(other.y);
  }

  public final void copyFrom(Vector2 other) {
    this.x.assign(other.x);
    this.y.assign(other.y);
  }

  public final void subtract(short dx, short dy)
  {
    // Shifting by 8 converts the offsets to raw Fixed units; for example, dx 2 subtracts 512 from
    // x.value.
    this.x.value -= dx << 8;
    this.y.value -= dy << 8;
  }

  public final boolean normalize()
  {
    Fixed length = Fixed.approxLength(this.x, this.y);

    // A zero or negative length leaves the vector unchanged and returns false; otherwise both
    // components are divided by the length.
    if (length.value > 0) {
      this.x.divideByFixed(length);
      this.y.divideByFixed(length);
      return true;
    }
    return false;
  }

  public final void scale(short factor)
  {
    this.x.scaleBy(factor);
    this.y.scaleBy(factor);
  }

  public final String toString()
  {
    return new StringBuffer().append("[").append(this.x).append(",").append(this.y).append("]").toString();
  }

  final short chebyshevDistance(short px, short py)
  {
    // Example: whole parts (5, 2) against (1, 7) give max(4, 5) = 5.
    return (short)Math.max(Math.abs(this.x.wholePart() - px), Math.abs(this.y.wholePart() - py));
  }

  final void negate()
  {
    this.x.value = (-this.x.value);
    this.y.value = (-this.y.value);
  }

  final void scaleInt(int factor)
  {
    // factor is narrowed to short before multiplying.
    this.x.multiplyBy((short)factor);
    this.y.multiplyBy((short)factor);
  }

  final void setComponents(Fixed newX, Fixed newY)
  {
    this.x.assign(newX);
    this.y.assign(newY);
  }
}
