// The start: runs the app on the host (Robolectric) against the backend stand-in. Standard input takes
// what a user does, one per line (see the README); quit ends it.
// Also: location <lat> <lng> (allow the location, a GPS fix there), deny (deny a permission asked), restart (reopen the app).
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
                    case "turn": host.turn(words[1], words[2]); break;
                    case "swipe": host.swipe(words[1], words[2]); break;
                    case "drivers": host.driversBusy(words[1].equals("busy")); break;
                    case "wait": host.settle(Long.parseLong(words[1]) * 1000); break;
                    case "screen": System.out.print(host.screen()); break;
                    case "quit": return;
                    case "location": host.location(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
                    case "deny": host.answerPermissions(false); break;
                    case "restart": host.restart(); break;
                    case "pick": host.pick(line.trim().substring(5)); break;
                    case "scroll": host.scroll(words[1]); break;
                    case "page": System.out.println("(web page) " + host.page()); break;
                    case "link": host.tapLink(line.trim().substring(5)); break;
                    case "google": host.google(words[1].equals("-") ? null : words[1], words.length > 2 ? words[2] : ""); break;
                    case "release": Host.release(words[1]); break;
                    case "comeback": host.comeBack(); break;
                    case "driver": System.out.println(host.driver()); break;
                    case "push": { String rest = words.length > 2 ? words[2] : ""; int json = rest.indexOf('{'); host.push(words[1], json < 0 ? rest : rest.substring(0, json).trim(), json < 0 ? null : rest.substring(json)); break; }
                    case "notification": host.openNotification(); break;
                    case "pull": host.pull(words[1]); break;
                    case "web": System.out.print(host.web(words.length > 1 ? line.trim().substring(4) : null)); break;
                    case "home": host.home(); break;
                    case "app": host.bringBack(); break;
                    case "expire": host.expire(); break;
                    default: if (!line.trim().isEmpty()) System.out.println("? see the README for what the start takes");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
    }
}
