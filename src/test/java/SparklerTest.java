/*
 * Drives a sparkler sketch headlessly through its draw loop and checks its particle list. Before
 * each test an offscreen Java2D surface of 200 by 100 is built, the random generator is seeded
 * with 7 and the sketch is started. Tests then add points at the centre (100, 50) through point(),
 * call draw() and inspect pts and the points in it. They cover ambient spawning, spawning from a
 * held mouse, movement per frame and popping into children.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PGraphics;
import processing.core.PVector;

class SparklerTest {
  sparkler s = new sparkler();

  /**
   * Runs before every test, so each test starts from fresh graphics and the same random sequence.
   * Width, height and frameRate are set by hand because no window is ever opened.
   */
  @BeforeEach
  void offscreen() {
    PGraphics g = new processing.awt.PGraphicsJava2D();
    g.setParent(s);
    g.setPrimary(false);
    g.setSize(200, 100);
    s.g = g;
    g.beginDraw();
    s.width = 200;
    s.height = 100;
    s.frameRate = 60;
    s.randomSeed(7);
    s.start();
  }

  sparkler.Point point(sparkler.Direction d, float speed, float size) {
    sparkler.Point p = s.new Point(new PVector(100, 50), d, speed, size);
    s.pts.add(p);
    return p;
  }

  /**
   * Adds fifty zero-speed points at the centre, the count at which the spawning tests expect no
   * new point to appear.
   */
  void fill50() {
    for (int i = 0; i < 50; i++) point(sparkler.Direction.NE, 0, 1e6f);
  }

  @Test
  void ambientSpawnNearCentreAboutOnceASecondBelowFifty() {
    int spawned = 0;
    // 6000 frames at 60 per second make 100 seconds, so about 100 spawns are expected, and the 60
    // to 140 bounds leave room for randomness.
    for (int f = 0; f < 6000; f++) {
      s.pts.clear();
      s.draw();
      for (sparkler.Point p : s.pts) {
        spawned++;
        // Each spawn must fall within 20 pixels of the centre horizontally and within 10
        // vertically.
        assertTrue(p.pos.x >= 80 && p.pos.x <= 120 && p.pos.y >= 40 && p.pos.y <= 60, "" + p.pos);
      }
    }
    assertTrue(spawned > 60 && spawned < 140, "spawned " + spawned);

    s.frameRate = 1; // a spawn every frame were it allowed
    fill50();
    s.draw();
    assertEquals(50, s.pts.size());
  }

  @Test
  void pointMovesBySpeedAlongItsDirection() {
    float[][] steps = {{2, 2}, {2, -2}, {-2, -2}, {-2, 2}}; // NE, SE, SW, NW as Point.draw has them
    for (int i = 0; i < 4; i++) {
      sparkler.Point p = point(sparkler.ds[i], 2, 1e6f);
      s.draw();
      assertEquals(new PVector(100 + steps[i][0], 50 + steps[i][1]), p.pos, "" + p.going);
    }
  }

  @Test
  void popSplitsIntoSmallerSlowerChildrenThatNeverTurnBack() {
    for (int i = 0; i < 4; i++) { // ds lists NE, SE, SW, NW: the opposite stands two places on
      List<sparkler.Direction> dirs = List.of(s.getDirsFrom(sparkler.ds[i]));
      assertEquals(3, dirs.stream().distinct().count(), "" + sparkler.ds[i]);
      assertFalse(dirs.contains(sparkler.ds[(i + 2) % 4]), "" + sparkler.ds[i]);
    }
    s.frameRate = 1e9f; // no ambient spawn
    int children = 0;
    for (int trial = 0; trial < 50; trial++) {
      s.pts.clear();
      sparkler.Point p = point(sparkler.ds[trial % 4], 4, 10);
      sparkler.Direction back = sparkler.ds[(trial + 2) % 4];
      p.pop = true;
      s.draw();
      assertFalse(s.pts.contains(p));
      assertTrue(s.pts.size() <= 3);
      for (sparkler.Point c : s.pts) {
        children++;
        assertEquals(p.pos, c.pos);
        assertNotSame(p.pos, c.pos);
        assertSame(p.col, c.col);
        assertTrue(c.speed >= 2 && c.speed <= 4.4f, "speed " + c.speed);
        assertTrue(c.size >= 6 && c.size <= 9, "size " + c.size);
        assertNotEquals(back, c.going);
      }
    }
    assertTrue(children > 0);

    s.pts.clear();
    // A popped point this small must leave no child at all.
    point(sparkler.Direction.NE, 4, 0.1f).pop = true;
    s.draw();
    assertTrue(s.pts.isEmpty());
  }

  @Test
  void heldMouseSpawnsAtPointerBelowFifty() {
    s.mousePressed = true;
    s.mouseX = 30;
    s.mouseY = 70;
    s.draw();
    assertEquals(1, s.pts.size());
    assertEquals(new PVector(30, 70), s.pts.get(0).pos);

    s.pts.clear();
    fill50();
    s.draw();
    assertEquals(50, s.pts.size());
  }
}
