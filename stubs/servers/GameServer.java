// Stand-in for the game server (not to be had), on port 51700 of this machine. It reads the opening
// that App.sendHandshake writes, then a request: int 1, the command and, for 1076 (feedback), the
// text and the user's name. Feedback is appended to target/feedback.txt and printed, and answered 21;
// a request it can't read gets 0. Run alone: java stubs/servers/GameServer.java
package servers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class GameServer {
    public static final int PORT = 51700;
    public static final Path FEEDBACK = Paths.get("target", "feedback.txt");

    public static ServerSocket start() throws IOException {
        ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("localhost"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException ex) {
                    // closed, or the client went away
                }
            }
        }, "game-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    static void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        int answer = 0;
        try {
            if (!"solmelia".equals(in.readUTF())) throw new IOException("bad opening");
            in.readInt();
            int type = in.readInt();
            String uid = in.readUTF();
            if (type != 2) return;
            if (in.readInt() == 1 && in.readInt() == 1076) {
                String text = in.readUTF();
                String name = in.readUTF();
                String line = uid + "\t" + name + "\t" + text + "\n";
                System.out.print("feedback: " + line);
                Files.createDirectories(FEEDBACK.getParent());
                Files.write(FEEDBACK, line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer = 21;
            }
        } catch (IOException ex) {
            answer = 0;
        }
        out.writeInt(answer);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
