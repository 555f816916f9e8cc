"""Build step: the SDK's android.jar marks platform APIs only as "recently nullable", which Kotlin
reports as warnings; android-all carries android.annotation.Nullable, which Kotlin enforces. This
renames that annotation (same length, so the class files stay valid) in the compile copy, so the
Kotlin sources see platform types as they do against the SDK."""
import os
import sys
import zipfile

jar, out = sys.argv[1], sys.argv[2]
old, new = b'Landroid/annotation/Nullable;', b'Landroid/annotation/Nullablx;'
with zipfile.ZipFile(jar) as z:
    for entry in z.infolist():
        if entry.filename.endswith('.class'):
            data = z.read(entry)
            if old in data:
                path = os.path.join(out, entry.filename)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data.replace(old, new))
