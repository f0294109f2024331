/*
 * Animates a full-screen sparkler. Each frame dims the canvas, moves every Point diagonally and
 * strokes its trail, and lets points pop at random. A popped point becomes a colored dot if tiny,
 * bursts into up to three smaller, slower children, or leaves an orange blot. New points spawn at
 * the mouse while it is pressed, otherwise near the screen center about once per second, but only
 * while fewer than 50 exist.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

public class sparkler extends PApplet {
  ArrayList<Point> pts = new ArrayList<Point>(); //points in the scene

  static final Direction[] ds={ //just a store for all directions a point can go
    Direction.NE, 
    Direction.SE, 
    Direction.SW, 
    Direction.NW
  };
  
  public void setup() {
  }
  
   public void start() {
       ellipseMode(CENTER);
   background(0xFF1C1C1C);
  }


  public void drawOver() {
    // Alpha 20 of 255 lets earlier trails fade over many frames instead of vanishing at once.
    fill(0xFF000000, 20);
  noStroke();
    rect(0, 0, width, height);//black with low alpha
  }

  public void draw() {
    drawOver();

    for (Point p : pts) {//draw all
      p.draw(1);
    }

    // Walking backward keeps removals from skipping points, and children appended at the end are
    // not visited until the next frame.
    for (int i=pts.size ()-1; i>-1; i--) {
      Point p = pts.get(i);
      if (p.pop) {
        //check if p is done
        pts.remove(p);

        // Sizes shrink by 0.6 to 0.9 per generation, so a point must descend through many bursts
        // before it reaches this.
        if (p.size<=0.1f) {
          noStroke();
          fill(p.col[0], p.col[1], p.col[2]);
          ellipse(p.pos.x, p.pos.y, 5, 5);
        } else {

          // The cast gives 0 to 3, and 0 falls through to the orange blot.
          int children=(int)random(0, 4);//determin amount of chiled

          if (children!=0) { //split into children

            ArrayList<Integer> indices = new ArrayList<Integer>();

            // Three slots match the three directions from getDirsFrom, and removing a slot per
            // child keeps the children's directions distinct.
            for (int x=0; x<3; x++) {//construct selectable set of directions
              indices.add(x);
            }

            Direction[] dirs = getDirsFrom(p.going);

            for (int j=0; j<children; j++) { 
              // Each child takes one of the dirs not yet taken, so no two share a direction.
              int sel=(int)random(0, indices.size());//get randomly selected dir
              // For example, a parent with speed 6 and size 10 gives a child with speed in [3,
              // 6.6) and size in [6, 9).
              Point t = new Point(p.pos, dirs[indices.remove(sel)], random(0.5f*p.speed, 1.1f*p.speed), random(0.6f*p.size, 0.9f*p.size));
              t.col=p.col;
              pts.add(t);
            }
          }
          else{
                 noStroke();
                 fill(0xFFDB8553);
                 ellipse(p.pos.x,p.pos.y,p.size*2,p.size*2);
           }
        }
      }
    }
    //check for new points

    if (pts.size()<50 && (mousePressed||(int)random(0, frameRate)==0)) {//make a new one randomly, or at the mouse while pressed
      Point t = new Point(mousePressed? new PVector(mouseX, mouseY):new PVector((int)random(0.4f*width, 0.6f*width), (int)random(0.4f*height, 0.6f*height)), getRandomDir(), random(3, 10), random(7, 12));
      pts.add(t);
      
      noStroke();
      fill(0xFF63075E);
      ellipse(t.pos.x,t.pos.y,t.size*3,t.size*3);
    }
  }

  public int[] genColor(int min, int max) {
    return new int[]{
      (int)random(min, max),(int)random(min, max),(int)random(min, max)
    };
  }

  public Direction getRandomDir() {
    return ds[(int)random(0, ds.length)];
  }

  /**
   * Returns the incoming direction with its two neighbours, never its opposite: NE gives NW, NE,
   * SE.
   */
  public Direction[] getDirsFrom(Direction prev) {
    Direction[] d = new Direction[3];
    switch(prev) {
    case NE:
      {
        d[0]=Direction.NW;
        d[1]=Direction.NE;
        d[2]=Direction.SE;
        break;
      }
    case SE:
      {
        d[0]=Direction.NE;
        d[1]=Direction.SE;
        d[2]=Direction.SW;
        break;
      }
    case SW:
      {
        d[0]=Direction.SE;
        d[1]=Direction.SW;
        d[2]=Direction.NW;
        break;
      }
    case NW:
      {
        d[0]=Direction.SW;
        d[1]=Direction.NW;
        d[2]=Direction.NE;
        break;
      }
    }
    return d;
  }

  enum Direction {
    NE, 
    SE, 
    SW, 
    NW
  }

  /**
   * Advances its position each draw call, and sets pop so the main loop replaces it.
   */
  class Point {
    Direction going;
    PVector pos;
    float speed;
    float size;
    boolean pop=false;
    int[] col= new int[3];

    public Point(PVector p, Direction d, float s, float z) {
      pos=p.copy();
      going=d;
      speed=s;
      size=z;
      col = genColor(100,255);
    }

    public void draw(float dt) {
      PVector old =pos.copy();
      switch(going) {
      case NE:
        {
          pos.add(speed*dt, speed*dt);
          break;
        }
      case SE:
        {
          pos.add(speed*dt, -speed*dt);
          break;
        }
      case SW:
        {
          pos.add(-speed*dt, -speed*dt);
          break;
        }
      case NW:
        {
          pos.add(-speed*dt, speed*dt);
          break;
        }
      }
      stroke(0xFFFFFFFF);
      strokeWeight(size);
      strokeCap(PROJECT);
      line(old.x, old.y, pos.x, pos.y);
      // The chance is about 1 in sqrt(size*100) per frame: size 9 gives 1 in 30, and sizes of 0.01
      // or less always pop.
      if ((int)random(0, sqrt(size*100))==0) {
        pop=true;
      }
    }
  }
  
  public void settings(){
    fullScreen(P2D);
  }
  
    static public void main(String[] passedArgs) {
    // Passing the sketch name lets PApplet.main create and run this class.
    String[] appletArgs = new String[] { "sparkler" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
