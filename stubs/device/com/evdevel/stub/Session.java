package com.evdevel.stub;

// Stand-in session for stubs/start (test scope, not a test): Robolectric runs only under a JUnit
// runner, so main() runs this class with JUnitCore. Its one method starts MainActivity through the
// Device stand-in and reads commands from standard input, one a line, printing the screen after
// each; the game keeps running between commands. Commands:
//   tap X Y | tap NAME (a text, or a region name) | text T | back | pause | wait N | show | quit
// The game's own output goes to standard error, the screen listings to standard output.

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Session {
	/** Frames run after a command before the screen is printed. */
	static final int SETTLE = 10;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		System.setOut(System.err);
		BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;)
					commands.add(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
			commands.add("quit");
		}, "commands");
		reader.setDaemon(true);
		reader.start();

		Device device = Device.start();
		out.println(device.show());
		while (!device.isFinished()) {
			String line = commands.poll();
			if (line == null) {
				device.frames(1);
				if (device.isFinished())
					out.println(device.show());
				continue;
			}
			String[] w = line.trim().split("\\s+", 2);
			String arg = w.length > 1 ? w[1] : "";
			try {
				switch (w[0]) {
				case "tap":
					String[] xy = arg.split("\\s+");
					if (xy.length == 2 && xy[0].matches("-?[\\d.]+") && xy[1].matches("-?[\\d.]+"))
						device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					else
						try {
							device.tapText(arg);
						} catch (IllegalArgumentException e) {
							device.tapRegion(arg);
						}
					device.frames(SETTLE);
					break;
				case "text":
					device.text(arg).frames(SETTLE);
					break;
				case "back":
					device.back().frames(SETTLE);
					break;
				case "pause":
					device.pause().frames(SETTLE);
					break;
				case "wait":
					device.frames(Integer.parseInt(arg));
					break;
				case "show":
					break;
				case "quit":
					device.quit();
					break;
				case "":
					continue;
				default:
					if (!w[0].startsWith("#"))
						out.println("? commands: tap X Y | tap NAME | text T | back | pause | wait N | show | quit");
					continue;
				}
			} catch (RuntimeException e) {
				out.println("! " + e.getMessage());
				continue;
			}
			out.println(device.show());
		}
	}
}
