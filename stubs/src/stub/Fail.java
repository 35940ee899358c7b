package stub;

/** Stand-in for the merchant server: a refused request, answered with this code and message. */
final class Fail extends RuntimeException {
    final int code;

    Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
