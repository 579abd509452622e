package welsara;

/** Date texts for targets (TimestampText), formatted by the mute manager. */
final class MuteArchive {
   final MuteManager manager;

   MuteArchive(MuteManager manager) {
      this.manager = manager;
   }
}
