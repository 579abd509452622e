package welsara;

class BaseModule extends Module {
   protected static transient String code = "";
   protected static transient String altMarker = "24871";
}
