package welsara;

final class ModuleHolder extends BaseModule {
   protected static transient String marker = "";
}
