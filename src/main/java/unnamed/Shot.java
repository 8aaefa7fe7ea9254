/*
 * A shot in flight: its type's image, where it is, how it moves and the damage it does. A shot
 * whose timer is set waits that many ticks, then flies along its direction.
 */
package unnamed;

final class Shot
{
	ResourceEntry type;
	Vector2 position = new Vector2();
	Vector2 direction = new Vector2();
	Vector2 velocity = new Vector2();
	short power;
	boolean alive = true;
	short timer;
	short frame;

	Shot(ResourceEntry type, short x, short y, short power, Fixed dx, Fixed dy)
	{
		this.type = type;
		this.power = power;
		position.set(x, y);
		direction.setComponents(dx, dy);
		velocity.setComponents(dx, dy);
	}

	final void move()
	{
		if (timer > 0 && --timer == 0)
			velocity.copyFrom(direction);
		position.add(velocity);
		int x = position.x.wholePart();
		int y = position.y.wholePart();
		if (x < -16 || x > 256 || y < -16 || y > 336)
			alive = false;
	}

	final void getBounds(int[] bounds)
	{
		bounds[2] = type.image.getWidth();
		bounds[3] = type.image.getHeight();
		bounds[0] = position.x.wholePart() - (bounds[2] >> 1);
		bounds[1] = position.y.wholePart() - (bounds[3] >> 1);
	}
}
