package welsara;

import java.util.regex.MatchResult;

// The match handed to a replacement function (TemplateReplacement turns it into text through CoreUtils.format).
interface FormatContext extends MatchResult {
}
