// The start: runs the app on the host (Robolectric) against the backend stand-in. Standard input takes
// what a user does, one per line: tap <text|@id>, type <@id> <text>, back, wait <seconds>, screen.
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host.backend();
        Host host = new Host();
        host.printing = true;
        host.launch();
        host.settle(3000);
        host.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; host.print()) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "tap": host.tap(line.trim().substring(4)); break;
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": host.back(); break;
                    case "pick": host.pick(words[1], words[2]); break;
                    case "swipe": host.swipe(words[1], words[2]); break;
                    case "drivers": host.driversBusy(words[1].equals("busy")); break;
                    case "notification": host.tapNotification(Integer.parseInt(words[1]), words[2]); break;
                    case "wait": host.settle(Long.parseLong(words[1]) * 1000); break;
                    case "screen": System.out.print(host.screen()); break;
                    default: if (!line.trim().isEmpty()) System.out.println("? tap <text|@id>, type <@id> <text>, back, wait <s>, screen");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
    }
}
