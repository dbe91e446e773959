package com.bravoria.test.ft.sys.graphical;

import com.bravoria.test.ft.ui.Highlight;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Stand-in for the test engine's screen highlight: a border of the given
 * colour and width drawn around a screen rectangle by four undecorated
 * windows, so the rectangle itself stays uncovered.
 */
public class Highlighter
{
	/** The name of the windows that stand-ins show; they are no part of the application under test. */
	public static final String STANDIN = "ft.standin";

	private JWindow[] edges = new JWindow[4];
	private int width;
	private boolean shown = false;
	private boolean destroyed = false;

	private Highlighter(Color color, int width)
	{
		this.width = width;
		for (int i = 0; i < edges.length; i++)
		{
			edges[i] = new JWindow();
			edges[i].setName(STANDIN);
			edges[i].setFocusableWindowState(false);
			edges[i].getContentPane().setBackground(color);
			edges[i].setAlwaysOnTop(true);
		}
	}

	/** A highlight around the rectangle, in the colour and width of the highlight settings. */
	public static Highlighter create(Rectangle rect)
	{
		return create(rect, Highlight.getBorderColor(), Highlight.getBorderWidth());
	}

	/** A highlight around the rectangle; an empty rectangle shows nothing until move. */
	public static Highlighter create(Rectangle rect, Color color, int width)
	{
		Highlighter highlighter = new Highlighter(color, width);
		highlighter.move(rect);
		return highlighter;
	}

	/**
	 * A highlight that flashes every flashSpeed milliseconds (0: does not
	 * flash) and goes away by itself after displayTime milliseconds.
	 */
	public static Highlighter create(Rectangle rect, Color color, int width, int flashSpeed, int displayTime)
	{
		final Highlighter highlighter = create(rect, color, width);
		final Timer flash = new Timer(Math.max(flashSpeed, 1), new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (highlighter.shown)
					highlighter.hide();
				else
					highlighter.show();
			}
		});
		if (flashSpeed > 0)
			flash.start();
		Timer end = new Timer(displayTime, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				flash.stop();
				highlighter.destroy();
			}
		});
		end.setRepeats(false);
		end.start();
		return highlighter;
	}

	/** Puts the border around that rectangle and shows it (an empty rectangle hides it). */
	public void move(Rectangle r)
	{
		edges[0].setBounds(r.x - width, r.y - width, r.width + 2 * width, width);
		edges[1].setBounds(r.x - width, r.y + r.height, r.width + 2 * width, width);
		edges[2].setBounds(r.x - width, r.y, width, r.height);
		edges[3].setBounds(r.x + r.width, r.y, width, r.height);
		if (r.isEmpty())
			hide();
		else
			show();
	}

	public void show()
	{
		shown = true;
		for (JWindow edge : edges)
			edge.setVisible(true);
	}

	public void hide()
	{
		shown = false;
		for (JWindow edge : edges)
			edge.setVisible(false);
	}

	public synchronized void destroy()
	{
		for (JWindow edge : edges)
			edge.dispose();
		destroyed = true;
		notifyAll();
	}

	/** Returns once the highlight went away. */
	public synchronized void joinNativeThread() throws InterruptedException
	{
		while (!destroyed)
			wait();
	}
}
