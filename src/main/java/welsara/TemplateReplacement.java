/*
 * A one-argument function that renders its stored text through CoreUtils.format with the
 * FormatContext it is given; apply casts its argument, so any other type throws
 * ClassCastException.
 */
package welsara;

final class TemplateReplacement extends BaseTask implements Task {
   protected final transient CharSequence text;

   @Override
   public final Object apply(final Object value) {
      return this.convert((FormatContext) value);
   }

   public final String convert(final FormatContext context) {
      return CoreUtils.format(this.text, context);
   }

   TemplateReplacement(final CharSequence text) {
      super(1);
      this.text = text;
   }
}
