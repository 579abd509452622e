package welsara;

// Tells which kind of look-up text a query is.
final class StringCaseParser {
    private StringCaseParser() {
    }

    public static StringCase parse(String query) {
        return new StringCase(IpUtil.isIp(query) ? StringCase.ADDRESS : StringCase.PLAYER);
    }
}
