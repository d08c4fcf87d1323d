/*
 * SPX - a small stand-in for the runtime of the outside sprite editor that
 * SP, Dr, ZHANDOU and MainCanvas were written against; that runtime cannot
 * be had here. Own code, written from what its callers use.
 *
 * A sprite definition is a text resource, one record a line:
 *   f X Y W H OX OY   a frame: the region X,Y,W,H of the image, drawn with
 *                     its top left corner at (x + OX, y + OY)
 *   a F0 F1 F2 ...    an action: the frames it plays, in order, looping
 * Frames and actions are numbered from 0 in the order they stand; any other
 * line is a comment.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SPX {
	public Image image;
	public int sequenceIndex;
	private int[][] frames;
	private int[][] actions;
	private int action;
	private int posX, posY;

	public SPX(String spriteFile, String imageFile) {
		try {
			image = Image.createImage(imageFile);
			InputStream in = getClass().getResourceAsStream(spriteFile);
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				text.append((char) c);
			}
			in.close();
			Vector f = new Vector(), a = new Vector();
			int start = 0;
			for (int i = 0; i <= text.length(); i++) {
				if (i == text.length() || text.charAt(i) == '\n') {
					String line = text.toString().substring(start, i).trim();
					if (line.startsWith("f ")) {
						f.addElement(numbers(line));
					} else if (line.startsWith("a ")) {
						a.addElement(numbers(line));
					}
					start = i + 1;
				}
			}
			frames = new int[f.size()][];
			f.copyInto(frames);
			actions = new int[a.size()][];
			a.copyInto(actions);
		} catch (Exception e) {
			throw new RuntimeException("sprite " + spriteFile + ": " + e);
		}
	}

	public SPX(SPX other) {
		image = other.image;
		frames = other.frames;
		actions = other.actions;
	}

	private static int[] numbers(String line) {
		Vector v = new Vector();
		int i = 1;
		while (i < line.length()) {
			while (i < line.length() && line.charAt(i) == ' ') {
				i++;
			}
			int j = i;
			while (j < line.length() && line.charAt(j) != ' ') {
				j++;
			}
			if (j > i) {
				v.addElement(line.substring(i, j));
			}
			i = j;
		}
		int[] n = new int[v.size()];
		for (int k = 0; k < n.length; k++) {
			n[k] = Integer.parseInt((String) v.elementAt(k));
		}
		return n;
	}

	public void setAction(int act) {
		action = act;
		sequenceIndex = 0;
	}

	public void setFrame(int index) {
		sequenceIndex = index;
	}

	public void update() {
		sequenceIndex++;
		if (sequenceIndex >= actions[action].length) {
			sequenceIndex = 0;
		}
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public void draw(Graphics g, int x, int y) {
		int[] f = frames[actions[action][sequenceIndex]];
		g.drawRegion(image, f[0], f[1], f[2], f[3], 0, posX + x + f[4], posY + y + f[5], 0);
	}
}
