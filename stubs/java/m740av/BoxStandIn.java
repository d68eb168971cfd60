/*
 * Stand-in for the Siemens M740AV set-top box (a device): like the box's lircd it takes remote
 * control commands on port 8765, and it prints each line received instead of pressing the key.
 */
package m740av;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on 127.0.0.1:8765 and prints each line received.
 */
public class BoxStandIn {

    /**
     * Serves one connection after the other until killed.
     * @param args unused
     * @throws Exception when the port is taken
     */
    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(8765, 5, InetAddress.getLoopbackAddress());
        System.out.println("M740AV-Stand-in wartet auf Port 8765");
        while (true) {
            Socket socket = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                System.out.println(line);
            }
            socket.close();
        }
    }
}
