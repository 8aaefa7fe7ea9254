/*
 * Stand-in for the renderer's scene: its world's camera only remembers the point it follows, which
 * is where the boss is drawn.
 */
package unnamed;

final class Scene
{
	final World world = new World();

	static final class World
	{
		final Camera camera = new Camera();
	}

	static final class Camera
	{
		short x;
		short y;

		final void follow(Vector2 point)
		{
			x = (short)point.x.wholePart();
			y = (short)point.y.wholePart();
		}
	}
}
