/*
 * Produces timestamp text by handing a millisecond time to the archive's mute manager for
 * formatting.
 */
package welsara;

import java.util.Date;

final class TimestampText extends BaseTask implements ValueSource {

    protected final transient MuteArchive archive;
    protected final transient Target provider;

    @Override
    public final CharSequence getValue() {
		boolean flag = ResourceResolver.isReady();
		long time;
		time = 0L;

		MuteManager manager = this.archive.manager;

		// The provider's date is used only when ResourceResolver is not ready and the date is
		// non-null. Otherwise zero is formatted.
		if (!flag) {
			Date date = this.provider.getDate();
			if (date != null) {
				time = date.getTime();
			}
		}

		return manager.format(time);

	}

	TimestampText(MuteArchive archive, Target provider) {
		super(0);
		this.archive = archive;
		this.provider = provider;
	}
}
